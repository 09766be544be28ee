package com.evsaza.bestface.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.im.ChatMessage;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class ChatFileView extends LinearLayout {


    TextView fileNameView;

    private ImageView fileTypeView;
    private View dividerView;
    private View webView;
    private TextView fileSizeView;

    public ChatFileView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();



    }

    public ChatFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

    }


    private void initViews(){

        LayoutInflater.from(getContext())
                .inflate(R.layout.view_file_msg, this);
        fileTypeView = (ImageView) findViewById(R.id.chat_item_file_type);
        fileNameView = (TextView) findViewById(R.id.chat_item_file_name);
        fileSizeView = (TextView) findViewById(R.id.chat_item_file_size);
        dividerView = findViewById(R.id.chat_item_file_divider);
        webView = findViewById(R.id.chat_item_file_web);


    }


    /**
     * The content must begin with the prefix, because it is cut off by length without being
     * compared. Missing JSON fields read as an empty string or 0. Any exception inside the try,
     * including a size that is not a number, is caught and printed; views set before the failure
     * keep their new values.
     */
    public void setFileItemData(ChatMessage msg){

        // 去掉协议前缀，剩余部分为 JSON
        String jsonString = msg.getContent().substring("lpprotocol://file/".length());

        try {
            JSONObject json = new JSONObject(jsonString);

            String name = json.optString("name");
            String size = json.optString("size");
            int type = json.optInt("type");
            int from = json.optInt("from");

            // Types 1 to 4 choose an icon; any other value leaves whatever icon the view already
            // showed.
            if(type == 1){
                fileTypeView.setImageResource(R.drawable.chat_file_item_word);
            }else if(type == 2){
                fileTypeView.setImageResource(R.drawable.chat_file_item_excel);
            }else if(type == 3){
                fileTypeView.setImageResource(R.drawable.chat_file_item_pdf);
            }else if(type == 4){
                fileTypeView.setImageResource(R.drawable.chat_file_item_ppt);
            }


            // A from value of 1 shows the divider and web views; every other value, including a
            // missing field read as 0, hides them.
            if(from == 1){

                dividerView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);
            }else{
                dividerView.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
            }

            fileNameView.setText(name);
            fileSizeView.setText(formatSize(size));
            fileNameView.getViewTreeObserver().addOnGlobalLayoutListener(new FileNameEllipsizeListener(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The size arrives in KB as a string. Values above 1024 are divided by 1024 and shown with at
     * most one decimal, so "1536" gives "1.5 M" and "2048" gives "2 M". 1024 itself and anything
     * below echo the input, as in "1024 KB". Empty input returns an empty string.
     */
    private String formatSize(String sizeInKB){

        if(TextUtils.isEmpty(sizeInKB)) return "";

        float sizeNum = Float.parseFloat(sizeInKB);

        String sizeText = "";

        if(sizeNum > 1024){
            sizeText = new DecimalFormat("#.#").format(sizeNum / 1024) + " M";
        }else{
            sizeText = sizeInKB + " KB";
        }

        return sizeText;
    }
}
