package com.zalraren.heyu.yifangtidan.basedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zalraren.heyu.yifangtidan.R;

/**
 * Notice that the gesture tries are used up, with one button that leads to login. The listener
 * may be set after show(): the button looks it up when clicked, after closing the dialog.
 */
public class BaseCloseDialog extends Dialog {

    private ClickListenerInterface clickListenerInterface;

    public BaseCloseDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_base_close);
        findViewById(R.id.confirm_dialog_base_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller keeps no reference to close it, so it closes itself.
                dismiss();
                // setClicklistener must have been called before the button is pressed. The dialog
                // is already dismissed when doConfirm runs.
                clickListenerInterface.doConfirm();
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doConfirm();
    }
}
