/*
 * Shows the text passed in the extra_content extra in a single TextView, then hands that view to
 * AppUtils.addLinks.
 */
package com.evsaza.bestface;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evsaza.bestface.order.AppUtils;

public class ContentDetailActivity extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setTitleText("全文");
        setContentView(R.layout.page_content_detail);
        
        TextView contentView = (TextView) findViewById(R.id.contentTv);
        String content = getIntent().getStringExtra("extra_content");
        // A missing extra becomes "", so the view is always given non-null text.
        content = TextUtils.isEmpty(content) ? "" : content;
        contentView.setText(content);
        AppUtils.addLinks(contentView);
    }
    
}
