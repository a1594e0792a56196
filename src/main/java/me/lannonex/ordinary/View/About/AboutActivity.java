/*
 * Shows a static screen from the about layout whose back row finishes the activity, returning to
 * whatever screen launched it.
 */
package me.lannonex.ordinary.View.About;

import android.view.View;
import android.widget.LinearLayout;

import me.lannonex.ordinary.Base.BaseActivity;
import me.lannonex.ordinary.R;

public class AboutActivity extends BaseActivity {

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_about);
        // The layout must be set before this lookup, or findViewById would not find the back row.
        LinearLayout lin = findViewById(R.id.about_lin_back);
        lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            getActivity().finish();
            }
        });
    }
}
