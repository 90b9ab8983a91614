// Stand-in for the MagicIndicator library: moves the selection of the attached indicators (no animation).
package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private final List<MagicIndicator> mIndicators = new ArrayList<>();

    public void attachMagicIndicator(MagicIndicator indicator) {
        mIndicators.add(indicator);
    }

    public void handlePageSelected(int index) {
        handlePageSelected(index, true);
    }

    public void handlePageSelected(int index, boolean smooth) {
        for (MagicIndicator indicator : mIndicators) {
            indicator.onPageSelected(index);
        }
    }
}
