/*
 * Checks that the publish screens refuse incomplete or unauthorised submissions, each with its own
 * toast, and that none of these refusals adds a row to the buying, lease or logistics tables. Each
 * screen's Form is only partly filled. The same buy Form is resubmitted after switching accounts,
 * so the agreement check is passed before the real-name check can be reached.
 */
package com.melvolor.machine.ui.publish;

import static org.junit.Assert.assertEquals;

import com.melvolor.machine.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishGatesTest {

    @Before
    public void setUp() {
        Backend.newProcess();
    }

    /**
     * Refused with their messages and nothing sent: a lease without photos, a transport without its
     * start, a buy request without the agreement ticked, and one from an account without real-name
     * verification.
     */
    @Test
    public void refusals() throws Exception {
        // Total rows across the three tables before any attempt. The final assertion compares
        // against it, so a refused submit that still stored something fails.
        int stored = Backend.store().all("buying").size() + Backend.store().all("lease").size()
                + Backend.store().all("logistics").size();
        Form.login("13800000001");
        Form lease = new Form(PublishLeaseActivity.class, null);
        lease.submit(15);
        assertEquals("请上传图片详情", ShadowToast.getTextOfLatestToast());

        Form logistics = new Form(PublishLogisticsActivity.class, null);
        logistics.type(1, "旋挖钻机运输").images(1).submit(13);
        assertEquals("请完善运输起点信息", ShadowToast.getTextOfLatestToast());

        Form buy = new Form(PublishBuyActivity.class, null);
        buy.pick(0, 0).pick(1, 0).pick(2, 0).pick(3, 0).type(5, "100").type(7, "10").type(8, "20")
                .type(10, "30").attachment(11, "5").describe(12, "急求").type(13, "张伟")
                .type(14, "13800000001").submit(15);
        assertEquals("请阅读并同意《桩基宝求购协议》", ShadowToast.getTextOfLatestToast());

        // The filled buy form is kept while the account changes, so the second submit differs only
        // in the ticked agreement and the logged-in account.
        Form.login("13800000002");
        buy.agree(15).submit(15);
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        // Called before counting so work still queued by the submits has run and any row it would
        // store is already there.
        Form.idle();
        assertEquals(stored, Backend.store().all("buying").size() + Backend.store().all("lease").size()
                + Backend.store().all("logistics").size());
    }
}
