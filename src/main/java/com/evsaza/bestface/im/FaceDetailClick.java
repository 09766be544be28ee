/*
 * Click handler that opens the face-value detail screen from the adapter's activity. It passes the
 * amount, sender nickname and send time, read from its model at click time.
 */
package com.evsaza.bestface.im;

import android.view.View;

import com.evsaza.bestface.ChatSendFacevaluceDetailActivity;
import com.evsaza.bestface.model.FaceValueInfo;

class FaceDetailClick implements View.OnClickListener {
    final ChatAdapter owner;
    final FaceValueInfo faceModel;

    FaceDetailClick(ChatAdapter owner, FaceValueInfo faceModel){
        this.owner = owner;
        this.faceModel = faceModel;
    }
    @Override
    public void onClick(View v) {
        ChatSendFacevaluceDetailActivity.start(owner.activity, faceModel.getFaceValueAmount(), faceModel.getSenderNickName(),faceModel.getSendTime());
    }
}
