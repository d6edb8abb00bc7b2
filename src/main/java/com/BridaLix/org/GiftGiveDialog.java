/*
 * Builds a dialog in code with a transparent window and an asset image as its background, with an
 * accept button and a cancel button at its bottom right. Accept starts an SDK payment at the
 * price-10 pay point through the host activity; on success it sets the pending type to 1 and
 * credits coin id 1. Cancel only dismisses the dialog. The context passed in must be the BridaLix
 * activity, because the accept handler casts it and uses its payment client, which initPaySDK must
 * already have created.
 */
package com.BridaLix.org;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.syvinex.sdk.offlinegame.Syvinex;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.util.myutils;

public class GiftGiveDialog extends Dialog {
	private TableLayout table_layout = null;
    private Context context = null;
    private          ImageButton     accept = null;
    private          ImageButton     cancel = null;
    private          ImageButton     cdkey  = null;
	public GiftGiveDialog(Context context) {
		super(context);
		
        this.context = context;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        table_layout = new TableLayout(context);

        // Right and bottom padding, taken from the scaled base sizes 40 and 28, inset the buttons
        // from the background's bottom-right corner.
        int btn_w = myutils.getScale(context,40);
        int btn_h = myutils.getScale(context,28);
        table_layout.setPadding(0,0,btn_w,btn_h);
        Bitmap back = myutils.getImageFromAssetsFile(context,"myimages/gift_dlg_background.png");
        table_layout.setBackground(new BitmapDrawable(context.getResources(),back));


        table_layout.setGravity(Gravity.BOTTOM);
        TableLayout.LayoutParams lp_table = new TableLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(table_layout, lp_table);

        TableRow tr = new TableRow(context);
        TableLayout.LayoutParams tr_p = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
        tr_p.gravity = Gravity.BOTTOM;
        tr_p.leftMargin = 0;
        tr_p.topMargin = 0;
        tr_p.rightMargin = 0;
        // The row's bottom margin, scaled from 48, raises the buttons above the dialog's lower
        // edge.
        tr_p.bottomMargin = myutils.getScale(context,48);
        table_layout.addView(tr,tr_p);
        tr.setGravity(Gravity.RIGHT);
        tr.setPadding(0,0,0,0);

        LinearLayout ll = new LinearLayout(context);
        TableRow.LayoutParams ll_p = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
        ll_p.leftMargin = 0;
        ll_p.topMargin = 0;
        ll_p.rightMargin = 0;
        ll_p.bottomMargin = 0;
        tr.addView(ll,ll_p);
        ll.setGravity(Gravity.RIGHT);
        ll.setPadding(0, 0, 0, 0);

        // Accept is added to the horizontal row first, and its scaled right margin of 24 separates
        // it from cancel.
        accept = new ImageButton(context);
        LinearLayout.LayoutParams accept_lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        accept_lp.leftMargin = 0;
        accept_lp.topMargin = 0;
        accept_lp.rightMargin = myutils.getScale(context,24);
        accept_lp.bottomMargin = 0;
        accept_lp.gravity = Gravity.RIGHT;
        ll.addView(accept, accept_lp);
        accept.setPadding(0, 0, 0, 0);
        accept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The cast throws ClassCastException if the dialog was built with any other
                // context.
                BridaLix main = (BridaLix)getActivity();
                String point = main.getPayPoint(10);
                Syvinex syvinex = main.getPaySDK();
                // The payment is asynchronous, and the dialog is not dismissed on either outcome.
                syvinex.pay(main, point, "游戏充值", new SyvinexListener() {
                    @Override
                    public void onSuccess(Bundle params) {
                        Toast.makeText(main, "充值成功", Toast.LENGTH_LONG).show();
                        // Sets the pending type to 1 and credits 1 directly, rather than reading
                        // getType as payByPrice does.
                        main.setType(1);
                        main.addCoin(1);
                    }

                    @Override
                    public void onFailure(int errorcode, String msg) {
                        Toast.makeText(main, msg, Toast.LENGTH_LONG).show();
                        main.setType(-1);
                    }
                });
            }
        });

        Bitmap accept_back = myutils.getImageFromAssetsFile(context,"myimages/gift_dlg_accept.png");
        accept.setImageBitmap(accept_back);
        // The transparent background leaves only the bitmap visible.
        accept.setBackgroundResource(android.R.color.transparent);

         cancel = new ImageButton(context);
        LinearLayout.LayoutParams cancel_lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        cancel_lp.leftMargin = 0;
        cancel_lp.topMargin = 0;
        cancel_lp.rightMargin = 0;
        cancel_lp.bottomMargin = 0;
        cancel_lp.gravity = Gravity.RIGHT;
        ll.addView(cancel, cancel_lp);
        cancel.setPadding(0, 0, 0, 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GiftGiveDialog.this.dismiss();
            }
        });

        Bitmap cancel_back = myutils.getImageFromAssetsFile(context,"myimages/gift_dlg_cancel.png");
        cancel.setImageBitmap(cancel_back);
        cancel.setBackgroundResource(android.R.color.transparent);
    }
    /**
     * Returns the context given at construction, which the accept handler relies on being the
     * activity.
     */
    public Context getActivity() {
        return context;
    }
}
