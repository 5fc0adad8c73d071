/*
 * Builds one row of InvationsCountListAdapter for a single guest and reads its text views by id.
 * With jointype 0 the row shows the attendance count and hides the reason block; with jointype 1
 * it shows the reason and leaves the count empty. Each test calls row for a fresh view, then reads
 * it with text.
 */
package com.easy.wed.activity.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.InvationCountDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The resource pipeline: the app's layout, inflated through the given R, holds the given R's ids. */
@RunWith(RobolectricTestRunner.class)
public class InvationsCountListAdapterTest {

    /**
     * Every field either branch might read is filled, so an empty or hidden view in a test comes
     * from the jointype and not from absent data. Position 0 is the only guest in the list.
     */
    private View row(int jointype) {
        Context context = RuntimeEnvironment.getApplication();
        InvationCountDataBean guest = new InvationCountDataBean();
        guest.setName("王芳");
        guest.setCreate_time("2026-05-01");
        guest.setBless("百年好合");
        guest.setAttend_num(12);
        guest.setUnknow_reason("出差");
        InvationsCountListAdapter adapter = new InvationsCountListAdapter(context, Arrays.asList(guest), jointype);
        // A null convertView makes the adapter inflate a new row, and the FrameLayout gives the
        // inflation a parent.
        return adapter.getView(0, null, new FrameLayout(context));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void attendingRowShowsTheGuestAndTheCount() {
        View row = row(0);
        assertEquals("王芳", text(row, R.id.invations_tv_name));
        assertEquals("百年好合", text(row, R.id.invations_tv_contant));
        // An attend_num of 12 is rendered as 共12人赴宴.
        assertEquals("共12人赴宴", text(row, R.id.invations_tv_joinnum));
        assertEquals(View.GONE, row.findViewById(R.id.invations_lin_reason).getVisibility());
    }

    @Test
    public void undecidedRowShowsTheReasonInsteadOfTheCount() {
        View row = row(1);
        assertEquals("待定原因:", text(row, R.id.invations_tv_reasontype));
        assertEquals("出差", text(row, R.id.invations_tv_reasoncontant));
        assertEquals("", text(row, R.id.invations_tv_joinnum));
        assertEquals(View.VISIBLE, row.findViewById(R.id.invations_lin_reason).getVisibility());
    }
}
