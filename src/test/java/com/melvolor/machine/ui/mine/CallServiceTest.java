/*
 * Checks that the customer-service entry on the Mine tab opens the dialer with the fixed support
 * number.
 */
package com.melvolor.machine.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvolor.machine.Backend;
import com.melvolor.machine.R;
import com.melvolor.machine.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    @Test
    public void customerServiceOpensTheDialerWithItsNumber() {
        MainActivity main = Ui.mine("13800000001");
        // The entry starts an ACTION_DIAL intent rather than calling, so no phone permission is
        // involved; the number is carried as a tel: URI.
        Ui.click(main.findViewById(R.id.mine_apply_tel));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
