/*
 * Shows a fixed page explaining second-degree invitations, setting only its title and layout.
 */
package com.evsaza.bestface;

import android.os.Bundle;

public class SecondInvitedIntroduceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText("二度邀请说明");
        setContentView(R.layout.page_second_invite_introduce);
    }

}
