/*
 * Checks how the DevelopClassKt subscribe helpers route a BaseResponse by its statusCode. A 200
 * goes to the success callback, and other codes show the message in a popup or pass it to the fail
 * callback. A thrown error gives a toast or calls the fail callback, and a 505 clears the token,
 * opens login and finishes only the current screen.
 */
package com.ixtato.clouder;

import com.cynevel.android.core.util.SPUtil;
import com.ixtato.clouder.model.BaseResponse;
import com.ixtato.clouder.ui.main.NewMainActivity;
import com.ixtato.clouder.ui.security.LoginActivity;
import com.ixtato.clouder.ui.security.PasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DevelopClassTest extends AppTesting {

    /**
     * Wraps a finished response in Observable.just, so each case runs without the network.
     */
    private static Observable<BaseResponse<String>> answer(int status, String message) {
        BaseResponse<String> r = new BaseResponse<>();
        r.statusCode = status;
        r.message = message;
        return Observable.just(r);
    }

    @Test
    public void addSubscribeDevRoutesEachStatus() {
        // Home is opened first, so the test can check later that the expired-session path finishes
        // only the current screen.
        NewMainActivity home = start(NewMainActivity.class);
        PasswordActivity screen = start(PasswordActivity.class);
        List<Object> next = new ArrayList<>();
        List<String> fails = new ArrayList<>();

        DevelopClassKt.addSubscribeDev(screen, answer(200, "ok"), next::add);
        settle();
        assertEquals(1, next.size());

        DevelopClassKt.addSubscribeDev(screen, answer(400, "余额不足"), next::add);
        settle();
        // A non-200 status with no fail callback shows its message in the latest dialog.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额不足"));
        DevelopClassKt.addSubscribeDevOrFail(screen, answer(401, "次数已满"), next::add, fails::add);
        settle();
        DevelopClassKt.addSubscribeDevOrFail(screen, Observable.error(new IOException("down")), next::add, fails::add);
        settle();
        // The fail callback receives the response message for a bad status and the exception
        // message for an error.
        assertEquals(Arrays.asList("次数已满", "down"), fails);

        // Clears earlier toasts, so the assertion sees only the toast from this error.
        ShadowToast.reset();
        DevelopClassKt.addSubscribeDev(screen, Observable.error(new IOException("down")), next::add);
        settle();
        assertEquals("访问服务器网络异常!请稍后...", ShadowToast.getTextOfLatestToast());

        // A real token is set first, so the test can see that the 505 case clears it to an empty
        // string and that get does not fall back to its default.
        SPUtil.getInstance().putValue("token", "abc");
        DevelopClassKt.addSubscribeDev(screen, answer(505, "请先登录"), next::add);
        settle();
        assertEquals("", SPUtil.getInstance().get("token", "none"));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertFalse(home.isFinishing());
        // No case other than the first 200 reached the success callback.
        assertEquals(1, next.size());
    }
}
