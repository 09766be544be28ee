// Stand-in for Mi Push (not served; a push service). No push server reaches this machine; a message
// broadcast to the receiver with the extras "content", or "command", "arguments" (String[]) and
// "resultCode", reaches the app's handlers as one from the service would.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("command")) {
            MiPushCommandMessage command = new MiPushCommandMessage();
            command.setCommand(intent.getStringExtra("command"));
            String[] arguments = intent.getStringArrayExtra("arguments");
            if (arguments != null) {
                command.setCommandArguments(Arrays.asList(arguments));
            }
            command.setResultCode(intent.getLongExtra("resultCode", 0));
            onCommandResult(context, command);
        } else {
            MiPushMessage message = new MiPushMessage();
            message.setContent(intent.getStringExtra("content"));
            onReceivePassThroughMessage(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
