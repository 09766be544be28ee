/*
 * Bottom dialog listing the user's bank cards for payment. setCards adds an "add card" row before
 * the first unavailable card, or at the end, and the adapter draws available, add and unavailable
 * rows from three layouts keyed by viewType. Tapping an available card or the add row goes to a
 * SelectBankCardListener. Return is reported to the listener, and the quota button opens
 * QuotaDescriptionActivity.
 */
package com.evsaza.bestface.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsaza.bestface.R;
import com.evsaza.bestface.order.AppUtils;

import java.util.List;

public class SelectBankCardDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    
    private SelectBankCardListener listener;
    private List<BankCard> cards;
    private ListView list;
    /**
     * Compared with each card's cardNumber to decide which available row shows the check icon.
     */
    private String selectedCard;
    
    public SelectBankCardDialog(Context context) {
        super(context, R.style.CustomAnimationDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_bank_card);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is a fixed dimension rather than wrapping, so a long list scrolls inside it.
        params.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_750_880);
        params.gravity = Gravity.BOTTOM;
        initViews();
    }
    
    private void initViews() {
        list = (ListView) findViewById(R.id.select_bank_card_list);
        // The adapter reads cards directly, so setCards must be called before the list is laid
        // out.
        list.setAdapter(new BankCardAdapter());
        findViewById(R.id.select_bank_card_return).setOnClickListener(this);
        findViewById(R.id.select_bank_card_quota).setOnClickListener(this);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.select_bank_card_return:
            if (listener != null) {
                listener.onReturn(this);
            }
            break;
        case R.id.select_bank_card_quota:
            getContext().startActivity(new Intent(getContext(), QuotaDescriptionActivity.class));
        default:
            break;
        }
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (listener != null) {
            // Unavailable rows (viewType 2) do nothing when tapped.
            if (cards.get(pos).viewType == 0) {
                listener.onCardSelected(this, cards.get(pos));
            } else if (cards.get(pos).viewType == 1){
                listener.onAddCard(this);
            }
        }
    }

    public void setSelectedCard(String selectedCard) {
        this.selectedCard = selectedCard;
    }

    /**
     * The add row is inserted into the caller's own list. For example, [available, available,
     * unavailable] becomes [available, available, add, unavailable], and an all-available list
     * gets the add row last.
     */
    public void setCards(List<BankCard> cards) {
        // also add extra empty item to display adding bank card
        BankCard extra = new BankCard();
        extra.viewType = 1;
        // find position to insert extra empty item
        boolean foundInvalid = false;
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).viewType == 2) {
                cards.add(i, extra);
                foundInvalid = true;
                break;
            }
        }
        if (!foundInvalid) {
            cards.add(extra);
        }
        this.cards = cards;
    }
    
    public void setListener(SelectBankCardListener listener) {
        this.listener = listener;
    }
    
    private class BankCardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        /**
         * Declaring three types lets the list recycle a view only into a row of the same type, so
         * a reused holder always has the fields that type needs.
         */
        @Override
        public int getViewTypeCount() {
            /**
             * bank available {@link BankCard#viewType} = 0
             * bank add {@link BankCard#viewType} = 1
             * bank unavailable {@link BankCard#viewType} = 2
             */
            return 3;
        }
        
        @Override
        public int getItemViewType(int position) {
            return cards.get(position).viewType;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BankCardViewHolder holder;
            // Each type binds only the views its layout has; the add row holds just a divider and
            // needs no data.
            if (convertView == null) {
                holder = new BankCardViewHolder();
                int type = getItemViewType(position);
                if (type == 0) {// 可用的银行卡
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_dialog_select_bank_card_available, parent, false);
                    holder.icon = (ImageView) convertView.findViewById(R.id.bank_card_icon);
                    holder.name = (TextView) convertView.findViewById(R.id.bank_card_name);
                    holder.selectIcon = (ImageView) convertView.findViewById(R.id.bank_card_select);
                    holder.divider = convertView.findViewById(R.id.bank_card_divider);
                } else if (type == 1){// 添加银行卡
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_dialog_select_bank_card_add, parent, false);
                    holder.divider = convertView.findViewById(R.id.bank_card_divider);
                } else if (type == 2) {// 不可用状态的银行卡
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_dialog_select_bank_card_unavailable, parent, false);
                    holder.icon = (ImageView) convertView.findViewById(R.id.bank_card_icon);
                    holder.name = (TextView) convertView.findViewById(R.id.bank_card_name);
                    holder.explain = (TextView) convertView.findViewById(R.id.bank_card_explain);
                    holder.divider = convertView.findViewById(R.id.bank_card_divider);
                }
                convertView.setTag(holder);
            } else {
                holder = (BankCardViewHolder) convertView.getTag();
            }
            if (getItemViewType(position) == 0) {// 可用状态的银行卡
                BankCard card = cards.get(position);
                // Builds the bank name, then the debit or credit label (cardType 2 is debit), then
                // the last four characters of the card number in parentheses. This needs a
                // cardNumber of at least four characters. For example, a debit card ending 5678
                // reads bankName + 储蓄卡(5678).
                holder.name.setText(card.bankName 
                        + (card.cardType == 2 
                            ? "储蓄卡(" : "信用卡(")
                        + card.cardNumber.substring(card.cardNumber.length() - 4)
                        + ")");
                holder.icon.setImageResource(AppUtils.getBankIcon(card.bankCode));
                // The check icon is set in both branches, so a recycled row does not keep the
                // previous card's mark.
                if (selectedCard != null && selectedCard.equals(card.cardNumber)) {
                    holder.selectIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectIcon.setVisibility(View.GONE);
                }
            } else if (getItemViewType(position) == 2) {// 不可用状态的银行卡
                BankCard card = cards.get(position);
                holder.name.setText(card.bankName 
                        + (card.cardType == 2 
                            ? "储蓄卡(" : "信用卡(")
                        + card.cardNumber.substring(card.cardNumber.length() - 4)
                        + ")");
                holder.explain.setText(card.explanation);
                holder.icon.setImageResource(AppUtils.getBankIcon(card.bankCode));
            }
            return convertView;
        }
        
        class BankCardViewHolder {
            ImageView icon;
            TextView name;
            ImageView selectIcon;
            TextView explain;
            View divider;
        }
    }
    
    /**
     * Each callback receives this dialog so the caller can dismiss it.
     */
    public interface SelectBankCardListener {
        void onReturn(Dialog dialog);
        void onCardSelected(Dialog dialog, BankCard card);
        void onAddCard(Dialog dialog);
    }

    /**
     * One row of the card list. viewType picks the row layout and tap behaviour; cardType 2 labels
     * the card as debit, any other value as credit.
     */
    public static class BankCard {
        public String explanation;
        public String bankId;
        public String bankCode;
        public String cardNumber;
        public String bankName;
        public String extra;
        public int cardType;
        public int viewType;
        public int flag;
        public String bankIcon;
        public String cell;
        public String remark;
        public int sortIndex;
        public int status;
    }
}
