/*
 * A dialog with the KeyboardDialog style and the add-wish-list layout, stretched to fill the
 * window each time it is shown.
 */
package com.dordetia;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.obvomex.free_new.R;

public class KeyboardDialog extends Dialog {

    public KeyboardDialog(Context context) {
        super(context, R.style.KeyboardDialog);
        setContentView(R.layout.activity_addwishlist);
    }

    @Override
    public void show() {
        // The attributes are set after super.show(), and copyFrom keeps the current ones so only
        // width and height change.
        super.show();
        Window win = getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(win.getAttributes());
        // set the width to 100%
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.FILL_PARENT;
        win.setAttributes(params);
    }

}
