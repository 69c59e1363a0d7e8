/*
 * Shows a non-cancelable dialog with a product name and a price in cents, lets the user pick one
 * of three pay types, and passes the choice to a DialogPayListener. Layout, style and view ids are
 * looked up by name at runtime through ResourceUtils, using the application context. Pay info
 * comes from the constructor or from setPayInfo. onStart copies it into the views each time the
 * dialog is shown, and dismiss clears it.
 */
package com.tendcloud.wd.xiaomi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tendcloud.wd.xiaomi.util.ResourceUtils;

/**
 * Dialog
 */

public class PayDialog extends Dialog implements View.OnClickListener {
    private TextView mProductNameTv;
    private TextView mAmountTv;
    /**
     * Starts as PAY_ALI and changes only when the radio group reports a new checked id. It is not
     * reset on dismiss, so a reopened dialog keeps the last choice.
     */
    private int mPayType = PAY_ALI;
    static final int PAY_ALI = 1;
    static final int PAY_WECHAT = 2;
    static final int PAY_QQ = 3;

    private String mProductName;
    /**
     * Price in cents, formatted as currency in onStart.
     */
    private int mAmount;
    private int mParam;

    private DialogPayListener mDialogPayListener;

    private Context mContext;

    private PayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Back presses and outside taps do not close the dialog; only iv_close calls dismiss.
        setCancelable(false);
        mContext = context.getApplicationContext();
    }


    public PayDialog(@NonNull Context context, String productName, int amount, int param, DialogPayListener dialogPayListener) {
        this(context, ResourceUtils.findIdByName(context.getApplicationContext(), "PldPayDialog", "style"));
        mProductName = productName;
        mAmount = amount;
        mParam = param;
        mDialogPayListener = dialogPayListener;
    }

    /**
     * With this constructor, name and amount stay null and 0 until setPayInfo is called; onStart
     * shows whatever is set at that point.
     */
    public PayDialog(@NonNull Context context, DialogPayListener dialogPayListener) {
        this(context, ResourceUtils.findIdByName(context.getApplicationContext(), "PldPayDialog", "style"));
        mDialogPayListener = dialogPayListener;
    }


    public void setPayInfo(String productName, int amount, int param) {
        mProductName = productName;
        mAmount = amount;
        mParam = param;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.findIdByName(mContext, "pld_dialog_pay", "layout"));
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mProductNameTv.setText(mProductName);
        // For example, mAmount 1999 becomes "￥19.99"; dividing by 100f keeps the fraction. Doing
        // this in onStart rather than onCreate lets setPayInfo before a later show() update the
        // text.
        mAmountTv.setText(String.format("￥%.2f", mAmount / 100f));
    }

    private void initView() {

        mProductNameTv = findViewById(ResourceUtils.findIdByName(mContext, "tv_product_name", "id"));
        mAmountTv = findViewById(ResourceUtils.findIdByName(mContext, "tv_amount", "id"));

        ImageView ivClose = findViewById(ResourceUtils.findIdByName(mContext, "iv_close", "id"));

        RadioGroup radioGroup = findViewById(ResourceUtils.findIdByName(mContext, "rgroup_pay", "id"));
        Button btnPay = findViewById(ResourceUtils.findIdByName(mContext, "btn_pay_confirm", "id"));

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Ids are resolved by name on every change. An id that matches none of the three
                // leaves mPayType unchanged.
                if (id == ResourceUtils.findIdByName(mContext, "rbtn_alipay", "id")) {
                    mPayType = PAY_ALI;
                } else if (id == ResourceUtils.findIdByName(mContext, "rbtn_wechat", "id")) {
                    mPayType = PAY_WECHAT;
                } else if (id == ResourceUtils.findIdByName(mContext, "rbtn_qq", "id")) {
                    mPayType = PAY_QQ;
                }
            }
        });

        btnPay.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    public interface DialogPayListener {
        void onPay(int payType, String productName, int amount, int param);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.findIdByName(mContext, "btn_pay_confirm", "id")) {
            // The dialog is not dismissed here; it stays open after the listener returns.
            mDialogPayListener.onPay(mPayType, mProductName, mAmount, mParam);
        } else if (view.getId() == ResourceUtils.findIdByName(mContext, "iv_close", "id")) {
            dismiss();
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Runs after the window closes. mAmount becomes 1, so showing the dialog again without
        // setPayInfo displays "￥0.01" and an empty name.
        mProductName = "";
        mAmount = 1;
    }


}
