/*
 * Shows a bottom sheet with a contact phone number split into three groups, plus a button that
 * opens the system dialer with that number filled in; the close button only dismisses.
 */
package com.melvolor.machine.ui.dlg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.melvolor.machine.R;
import com.ixvinia.android.adpter.ViewHolder;

public class DetailCarDialog extends BottomBaseDialog<DetailReckonDialog> {

    private String mPhone;
    public DetailCarDialog(Context context, String phone) {
        super(context);
        mPhone = phone;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView() {
        return getLayoutInflater().inflate(R.layout.dlg_detail_car, null);
    }

    @Override
    public void setUiBeforShow() {

        final View view = getCreateView();
        ViewHolder holder = new ViewHolder(view);
        // The number needs at least seven characters or substring throws; "12345678901" shows as
        // "123-4567-8901".
        holder.setText(R.id.reckon_phone, mPhone.substring(0, 3) + "-" + mPhone.substring(3, 7) + "-" + mPhone.substring(7));
        holder.getView(R.id.reckon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        holder.getView(R.id.reckon_submit).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call is
                // placed until the user starts it there.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhone));
                getContext().startActivity(intent);
            }
        });
    }
}
