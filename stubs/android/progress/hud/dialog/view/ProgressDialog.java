/*
 * Stand-in for the progress dialog of an outside progress-dialog library that no registry serves:
 * a small working replacement. A dialog with a spinner and a label, built in code, with the colours
 * set on it. It has no title bar: a title set with Dialog.setTitle only names the window.
 */
package progress.hud.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressDialog extends Dialog {
    private final ProgressBar spinner;
    private final TextView label;
    private final GradientDrawable background = new GradientDrawable();

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        container.setPadding(padding, padding, padding, padding);
        background.setColor(Color.WHITE);
        background.setCornerRadius(padding / 3f);
        container.setBackground(background);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(View.GONE);
        container.addView(spinner);
        container.addView(label);
        setContentView(container);
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public ProgressDialog setLabel(String text) {
        label.setText(text);
        label.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public ProgressDialog setDialogColor(int color) {
        background.setColor(color);
        return this;
    }

    public ProgressDialog setLabelColor(int color) {
        label.setTextColor(color);
        return this;
    }

    public ProgressDialog setSpinnerColor(int color) {
        spinner.setIndeterminateTintList(ColorStateList.valueOf(color));
        return this;
    }
}
