/*
 * Checks sign-in. A wrong password gives no MainActivity and shows the 用户名或密码错误 toast. The right
 * one opens the paper tab with the arbit tab hidden, and tapping tab_arbit swaps which of the two
 * is visible.
 */
package com.daldaren;

import com.daldaren.ui.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SignInTest extends AppTestBase {

    @Test
    public void wrongPasswordShowsServerMessageAndRightOneOpensBothTabs() throws Exception {
        assertNull(signIn("zhao", "wrong"));
        assertEquals("用户名或密码错误", toast());

        MainActivity main = signIn("zhao", "pw");
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("paper").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("arbit").isVisible());
        main.findViewById(R.id.tab_arbit).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("arbit").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("paper").isVisible());
    }
}
