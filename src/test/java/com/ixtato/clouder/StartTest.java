package com.ixtato.clouder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtato.clouder.app.App;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTesting {

    @Test
    public void launcherShowsHomeListFromServer() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        Activity home = start(Class.forName(info.name).asSubclass(Activity.class), intent);
        await(() -> server.served.contains("index/index") && texts(home).contains("星际农场 试玩3分钟"));
        RecyclerView list = home.findViewById(R.id.recyclerView);
        assertEquals(2 + 1, list.getAdapter().getItemCount());
    }
}
