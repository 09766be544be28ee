/*
 * A product form shared by the publish and edit screens, covering the title, prices, stock,
 * purchase limit, product number, groups, category, delivery and optional spec rows. The host
 * calls setMode and then fillFromGoods: a new product requests shop init data, while an edit loads
 * every field from a GoodsDetail. Helper listeners attached in onFinishInflate call back into
 * setShopTypes, showDepartment and setDeliveryType. validateAndFill then reads the inputs, checks
 * them in order and writes them into the GoodsDetail. The fields mode, logisticsMode, deliveryId,
 * deliveryOptions, the shop-type lists and propertyViews carry state between these calls.
 */
package com.evsaza.bestface.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaza.bestface.PublishProductActivity;
import com.evsaza.bestface.R;
import com.evsaza.bestface.cleantask.DialogUtils;
import com.evsaza.bestface.config.ServerConfig;
import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.bestface.model.GoodsDetail.ColorSizeSku;
import com.evsaza.bestface.model.GoodsDetail.DeliveryOption;
import com.evsaza.bestface.model.GoodsDetail.ShopType;
import com.evsaza.bestface.model.GoodsDetail.SkuEntry;
import com.evsaza.bestface.model.GoodsDetail.SkuItem;
import com.evsaza.bestface.order.AppUtils;
import com.evsaza.bestface.order.EmojiInputFilter;
import com.evsaza.net.HttpClient;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相同编辑和发布部分
 *
 */
public class PublishProductView extends LinearLayout implements View.OnClickListener,
		AddProductPropertyView.OnPropertyDeletedListener {

	/**
	 * When mode is 0, rows are named SkuItem entries and the add-row button is shown; any other
	 * value uses ColorSizeSku rows. logisticsMode is 2 for a custom fee (deliveryId 0) and 1
	 * otherwise, and validateAndFill checks the post fee only when it is 2.
	 */
	private int mode, logisticsMode;
	/**
	 * Set from the details in fillFromGoods and readable by other classes in this package.
	 */
	String shopNo;
    /**
     * Only reset to 0, by setMode.
     */
    private int shopIndex;

	// 编辑视图
	private LinearLayout addPropertiesContainer;
	private View addPropertiesView;
	private View storeEditContainer;
	private LinearLayout priceAndStoreLayout;
	EditText descriptionEdit;
	TextView pickUpText;

	// 发布视图
	private TextView belongTypeText;
	private TextView postModelText, editTypePostModelText;
	private TextView departmentText;
	private EditText titleEdit, priceEdit, storeEdit, mallPriceEdit;
	EditText postFeeEdit;
	private View descContainer, disablePublishLayout;

	private LinearLayout goodTypeLayout;
	private View postModelLayout, departmentLayout;
	private CheckBox joinMemberCheck;

	/**
	 * shopTypes holds every group offered and selectedShopTypes the chosen ones. setShopTypes
	 * replaces both, edit-mode filling appends to the selected list, and fillExtras joins the
	 * selected ids.
	 */
	ArrayList<ShopType> shopTypes = new ArrayList<ShopType>();
	ArrayList<ShopType> selectedShopTypes = new ArrayList<ShopType>();

	/**
	 * Kept in the same order as the rows in addPropertiesContainer, so row i maps to entry i of
	 * details.getSkuItems() in validateAndFill.
	 */
	private ArrayList<AddProductPropertyView> propertyViews = new ArrayList<AddProductPropertyView>();

	/**
	 * When checkshop is true and this is 0, validateAndFill stops with a "select company" toast.
	 */
	private int selectShopIndex;
	private CheckBox attrCheckBox;
	private EditText productNoEdit, subProductNoEdit, limitEdit, subLimitEdit;
	private View subAttrView;
	View subAttrItemView;

	/**
	 * Holds the init-data request so that cancelRequest can cancel it.
	 */
	private com.android.volley.Request<?> requestTask;

	public PublishProductView(Context context) {
		super(context);
	}

	public PublishProductView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public PublishProductView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Runs after the XML children exist, so it must finish before fillFromGoods or validateAndFill
	 * touch the fields. The stock and both limit inputs are set up with 0 and a cap of 9999, the
	 * two prices are capped at 999999.99 and the post fee at 1000. Each listener helper is given
	 * this view.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleEdit = (EditText) findViewById(R.id.title_edit);
		priceEdit = (EditText) findViewById(R.id.price_edit);
		descriptionEdit = (EditText) findViewById(R.id.description);
		descriptionEdit.setOnTouchListener(new PublishProductTouchListener(this));
		storeEdit = (EditText) findViewById(R.id.store_edit);
		mallPriceEdit = (EditText) findViewById(R.id.mall_price);
		storeEditContainer = findViewById(R.id.store_edit_container);
		addPropertiesView = findViewById(R.id.add_properties);
		addPropertiesView.setOnClickListener(this);
		addPropertiesContainer = (LinearLayout) findViewById(R.id.add_properties_container);
		priceAndStoreLayout = (LinearLayout) findViewById(R.id.priceAndStoreLayout);
		descContainer = findViewById(R.id.desc_container);
		disablePublishLayout = findViewById(R.id.layout_edit_disable_publish);
		pickUpText = (TextView) findViewById(R.id.textPickUp);
		joinMemberCheck = (CheckBox) findViewById(R.id.isJoinMember_check);
		postFeeEdit = (EditText) findViewById(R.id.goodPostFee_edit);
		belongTypeText = (TextView) findViewById(R.id.goodBelongType_text);
		postModelText = (TextView) findViewById(R.id.goodPostModle_text);
		goodTypeLayout = (LinearLayout) findViewById(R.id.seletctGoodTypeLayout);
		postModelLayout = findViewById(R.id.seletctPostModleLayout);
		departmentLayout = findViewById(R.id.selectGoodDepartmentLayout);
        departmentText = (TextView) findViewById(R.id.text_department);
        attrCheckBox = (CheckBox) findViewById(R.id.checkbox_attr);
        productNoEdit = (EditText) findViewById(R.id.tv_product_no_publish);
        limitEdit = (EditText) findViewById(R.id.tv_limit_publish);
        AppUtils.setDecimalInput(0, limitEdit, 9999d);
        subProductNoEdit = (EditText) findViewById(R.id.et_product_no_publish);
        subLimitEdit = (EditText) findViewById(R.id.et_limit_publish);
        AppUtils.setDecimalInput(0, subLimitEdit, 9999d);
        subAttrView = findViewById(R.id.sub_attr_publish_goods);
        subAttrItemView = findViewById(R.id.layout_sub_attr_item_publish);
        //过滤表情输入
        titleEdit.setKeyListener(new EmojiInputFilter());
        descriptionEdit.setKeyListener(new EmojiInputFilter());
		AppUtils.setDecimalInput(priceEdit, 999999.99);
		AppUtils.setDecimalInput(mallPriceEdit, 999999.99);
        AppUtils.setDecimalInput(postFeeEdit, 1000.0);
		AppUtils.setDecimalInput(0, storeEdit, 9999d);
		postFeeEdit.addTextChangedListener(new PublishProductTextWatcher(this));
		goodTypeLayout.setOnClickListener(new PublishProductShopTypeClickListener(this));
		postModelLayout.setOnClickListener(new PublishProductDtoClickListener(this));
		departmentLayout.setOnClickListener(new PublishProductDepartmentClickListener(this));
		joinMemberCheck.setOnCheckedChangeListener(new PublishProductCheckListener(this));
        attrCheckBox.setOnCheckedChangeListener(new PublishProductVisibilityListener(this));
	}

	/**
	 * Package-private so the helper listeners can show it; it only displays a one-button dialog
	 * telling the user to set up a freight template first.
	 */
	final void showFreightTemplateTip() {
		new DialogUtils.DialogBuilder(getContext()).setContent("你还未设置运费模板，请先登录商家后台(www.shop-admin.example)通过“店铺管理-配送设置”运费模板")
				.setRightText("知道了").build().show();
	}

	/**
	 * For edits, fillFromGoods later overwrites mode with the detail's sku mode.
	 */
	public void setMode(PublishProductActivity activity, int mode) {
		this.mode = mode;
		resetShopIndex(activity);
	}

	private void resetShopIndex(PublishProductActivity activity) {
		shopIndex = 0;
	}

	/**
	 * For a new product, logisticsMode becomes 2, init data is requested for the shop, and the
	 * sub-attribute section is shown. For an edit, every field is loaded from details, delivery
	 * state is copied, and one row is built per sku entry.
	 */
	public void fillFromGoods(boolean edit, GoodsDetail details) {
		logisticsMode = edit ? details.getLogisticsMode() : 2;
        shopNo = details.getShopNo();
		if (!edit) {
			requestInitData(details.getShopNo());
			updateStoreVisibility();
            subAttrView.setVisibility(View.VISIBLE);
		} else {
            // The product number and limit rows are shown only when editing; the sub-attribute
            // section is hidden.
            findViewById(R.id.layout_product_no_publish).setVisibility(VISIBLE);
            findViewById(R.id.layout_limit_publish).setVisibility(VISIBLE);
            subAttrView.setVisibility(GONE);
            String mainImage = details.getMainImage();
            // The product number is carried in the detail's mainImage field; an empty value clears
            // the input.
            if (!TextUtils.isEmpty(mainImage)) {
                productNoEdit.setText(mainImage);
            } else {
                productNoEdit.setText("");
            }
            // A limit of 0 leaves the field untouched.
            if (details.getPickUpMode() != 0) {
                limitEdit.setText(String.valueOf(details.getPickUpMode()));
            }
			// mode changes here, before any rows are added, so applyMode and updateStoreVisibility
			// below follow the detail's sku mode.
			mode = details.getSkuMode();
			if (details.getSkuMode() == 0) {
				addPropertiesView.setVisibility(View.VISIBLE);
				findViewById(R.id.filling_publish).setVisibility(GONE);
			} else {
				addPropertiesView.setVisibility(View.GONE);
				findViewById(R.id.filling_publish).setVisibility(VISIBLE);
			}
			titleEdit.setText(details.getGoodName());
			// For goods marked as PC goods or PC edits, the description editor is hidden, a notice
			// is shown, and the description text is not loaded.
			if (details.isPcGood() || details.isPcEdit()) {
				descContainer.setVisibility(View.GONE);
				disablePublishLayout.setVisibility(View.VISIBLE);
			} else {
				descContainer.setVisibility(View.VISIBLE);
				descriptionEdit.setText(details.getGoodContent());
			}
			// Inventory becomes text by string concatenation, so 0 becomes "0".
			storeEdit.setText(details.getInventory() + "");
			priceEdit.setText(AppUtils.formatFaceValue(details.getMarketPrice()));
			mallPriceEdit.setText(AppUtils.formatFaceValue(details.getSalesPrice()));
			// Names are joined with ", ", so groups A and B read "A, B"; with no groups the label
			// falls back to "未分组".
			StringBuilder shopSpinnerValue = new StringBuilder();
			for (ShopType type : details.getSelectedShopTypes()) {
				selectedShopTypes.add(type);
				if (shopSpinnerValue.length() == 0) {
					shopSpinnerValue.append(type.name);
				} else {
					shopSpinnerValue.append(", " + type.name);
				}
			}

			belongTypeText.setText(shopSpinnerValue.length() == 0 ? "未分组" : shopSpinnerValue.toString());
			departmentText.setText(details.getClassFullName());
			// A deliveryId of 0 means a custom fee; the fee row and its divider are visible only
			// then.
			postModelText.setText((details.getDeliveryId() ==0? "自定义运费" : getDeliveryName(details.getDeliveryId())));
			findViewById(R.id.postFeeLayout).setVisibility(details.getDeliveryId() ==0 ? VISIBLE:GONE);
			findViewById(R.id.diliverEditTypePost).setVisibility(details.getDeliveryId() == 0 ? VISIBLE:GONE);
			deliveryId = details.getDeliveryId();
			deliveryOptions = details.getDeliveryOptions();

			details.getExpressInfo();
			String pickUpInfo = details.getPickUpInfo();
			String shopDeliveryinfo = details.getShopDeliveryInfo();

			// The PC delivery layout is used when logisticsMode is not 2, or when pick-up or
			// shop-delivery text is present; otherwise the simple post-fee row is used.
			// validateAndFill later picks its fee input by checking which of these is visible.
			if (logisticsMode != 2 || (!TextUtils.isEmpty(pickUpInfo) || !TextUtils.isEmpty(shopDeliveryinfo))) {
				findViewById(R.id.postUnitModleLayout).setVisibility(View.GONE);
				findViewById(R.id.pcPostWayLayout).setVisibility(VISIBLE);

				findViewById(R.id.editTyptSeletctPostModleLayout).setOnClickListener(
						new PublishProductSpecClickListener(this));
				editTypePostModelText = (TextView) findViewById(R.id.textEdtiTypePostModle);
				editTypePostModelText.setText((details.getDeliveryId() ==0? "自定义运费" : getDeliveryName(details.getDeliveryId())));
				findViewById(R.id.editTypePostFeeLayout).setVisibility(details.getDeliveryId() ==0 ? VISIBLE:GONE);
				EditText multiPostFeeEdit = (EditText) findViewById(R.id.inputMultiPostFee);
				// Sets a decimal numeric keyboard, fills the stored fee, and caps input at 1000,
				// the same cap as postFeeEdit.
				multiPostFeeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				multiPostFeeEdit.setText(AppUtils.formatFaceValue(details.getPostFee()));
                AppUtils.setDecimalInput(multiPostFeeEdit, 1000.0);
				if (!TextUtils.isEmpty(pickUpInfo)) {
					findViewById(R.id.pickUpLayout).setVisibility(View.VISIBLE);
					pickUpText.setText(pickUpInfo);
					// Adds a layout listener helper, given this view, that runs once the text has
					// been laid out.
					pickUpText.getViewTreeObserver().addOnGlobalLayoutListener(
							new PublishProductMultilineGravityListener(this));
				}
				if (!TextUtils.isEmpty(shopDeliveryinfo)) {
					findViewById(R.id.shopDeliveryLayout).setVisibility(View.VISIBLE);
					TextView textView = (TextView) findViewById(R.id.textShopDelivery);
					textView.setText(shopDeliveryinfo);
					textView.getViewTreeObserver().addOnGlobalLayoutListener(
							new PublishProductLineGravityListener(this, textView));
				}
			} else {
				findViewById(R.id.postUnitModleLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.pcPostWayLayout).setVisibility(View.GONE);
				postFeeEdit.setText(AppUtils.formatFaceValue(details.getPostFee()));
			}

			// The box is checked only when preferentialPolicy equals 1.
			joinMemberCheck.setChecked(details.getPreferentialPolicy() == 1);

			shopTypes = details.getShopTypes();
			ArrayList<SkuEntry> skuItems = details.getSkuItems();
			// Each sku entry becomes a row, and the single price and stock block is hidden
			// whenever at least one row exists.
			if (null != skuItems && !skuItems.isEmpty()) {
				priceAndStoreLayout.setVisibility(View.GONE);
				for (int index = 0; index < skuItems.size(); index++) {
					addPropertyItem(skuItems.get(index));
				}
			}
			// The stock field shows only when mode is 0.
			updateStoreVisibility();

		}
	}

	/**
	 * Kept for callers; it does nothing.
	 */
	@Deprecated
	public void setShopSpinnerVisibility(int visibility) {
	}

	/**
	 * Returns false at the first failed check after showing a toast, and true when all checks
	 * pass. Fields are written into details as the checks proceed, so a false result can leave
	 * details partly updated, for example with the name and limit set but the SKU data not.
	 */
	public boolean validateAndFill(Context context, boolean checkshop, boolean mainProduct, GoodsDetail details) {
		boolean freightTemplate = logisticsMode == 2;
		// Decided by the layout fillFromGoods chose, not by logisticsMode.
		boolean usePCpostType = findViewById(R.id.pcPostWayLayout).getVisibility() == View.VISIBLE;

		if (checkshop && selectShopIndex == 0) {
			Toast.makeText(context, "请选择公司", Toast.LENGTH_SHORT).show();
			return false;
		}
		String title = titleEdit.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			Toast.makeText(context, "请输入商品标题", Toast.LENGTH_SHORT).show();
			return false;
		}
		String price = priceEdit.getText().toString();
		if (TextUtils.isEmpty(price)) {
			Toast.makeText(context, "请输入原价", Toast.LENGTH_SHORT).show();
			return false;
		}
		// The fee is read from whichever layout is visible; an empty fee becomes "0" only under a
		// freight template.
		String postFee = "";
		if (usePCpostType) {
			postFee = ((EditText) findViewById(R.id.inputMultiPostFee)).getText().toString();
		} else {
			postFee = postFeeEdit.getText().toString();
		}
		if (freightTemplate && TextUtils.isEmpty(postFee)) {
			postFee = "0";
		}
		String description = descriptionEdit.getText().toString();

		// The original price must be between 0.1 and 10,000,000 when read as a float: "0.05" is
		// rejected, and "abc" throws and is reported as a wrong price.
		try {
			// 原价
			BigDecimal bigDecimal = new BigDecimal(price);
			float data = bigDecimal.floatValue();
            if (data < 0.1f) {
                Toast.makeText(context, "原价不能低于0.1元", Toast.LENGTH_SHORT).show();
                return false;
            } else if (data > 10000000) {
                Toast.makeText(context, "原价不能超过1000万元", Toast.LENGTH_SHORT).show();
                return false;
            }
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "请输入正确的价格", Toast.LENGTH_SHORT).show();
			return false;
		}

        // A main product reads the main inputs and always stores the product number, even an empty
        // one. A sub product reads the sub inputs and stores the number only when it is non-empty.
        String limit;
        int pickUpMode = 0;
        if (mainProduct) {
            limit = limitEdit.getText().toString();
            String productNo = productNoEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(productNo)) {
                // Non-empty product numbers must pass AppUtils.isAlphanumeric.
                if (!AppUtils.isAlphanumeric(productNo)) {
                    Toast.makeText(context, "请输入含字母或数字的正确货号", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            details.setMainImage(productNo);
        } else {
            limit = subLimitEdit.getText().toString();
            String productNo = subProductNoEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(productNo)) {
                if (!AppUtils.isAlphanumeric(productNo)) {
                    Toast.makeText(context, "请输入含字母或数字的正确货号", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            if (!TextUtils.isEmpty(productNo)) {
                details.setMainImage(productNo);
            }
        }
        // An empty or unparsable limit stays 0, while "12" becomes 12; the value is stored through
        // setPickUpMode.
        if (!TextUtils.isEmpty(limit)) {
            try {
                pickUpMode = Integer.valueOf(limit);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        details.setPickUpMode(pickUpMode);

		// Only under a freight template is the fee parsed and capped: "1000.5" is rejected and
		// "1000" passes.
		if (freightTemplate) {
			try {
				Float fVal = Float.valueOf(postFee);
                if (fVal > 1000) {
                    Toast.makeText(context, "快递运费不能超过1000元", Toast.LENGTH_SHORT).show();
                    return false;
                }
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "请输入正确的快递运费", Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		if (details == null) {
			details = new GoodsDetail();
		}
		// 基本信息
		details.setGoodName(title);
		details.setGoodContent(description);
		details.setDeliveryId(deliveryId);

		// Derived from deliveryId: 0 gives 2 and any other id gives 1, matching setDeliveryType.
		details.setLogisticsMode(deliveryId ==0 ? 2:1);
		details.setMarketPrice(AppUtils.parseFaceValue(price));
		// 部门
		if (details.getClassificationId() == 0 || details.getClassFullName().equals("请选择")) {
			Toast.makeText(context, "请选择类目", Toast.LENGTH_SHORT).show();
			return false;
		}

		// The fee, policy and shop types are written before any SKU check runs.
		fillExtras(postFee, details);
		if (mode == 0) {
			details.setSkuMode(mode);
			// With no rows, the single current price and stock fields are validated and stored.
			if (propertyViews.size() == 0) {
				// 保存
				String mallPrice = mallPriceEdit.getText().toString();
				if (TextUtils.isEmpty(mallPrice)) {
					Toast.makeText(context, "请输入现价", Toast.LENGTH_SHORT).show();
					return false;
				}
				String store = storeEdit.getText().toString();
				if (TextUtils.isEmpty(store)) {
					Toast.makeText(context, "请输入库存", Toast.LENGTH_SHORT).show();
					return false;
				}
				try {
					int iVal = Integer.valueOf(store);
					// Stock must be 0 to 9999, and the limit may not exceed it: with stock 5, a
					// limit of 6 is rejected.
					if (iVal < 0 || iVal > 9999) {
						Toast.makeText(context, "请输入0-9999的库存", Toast.LENGTH_SHORT)
								.show();
						return false;
					}
                    if (pickUpMode > iVal) {
                        Toast.makeText(context, "限购数不能超过库存数量", Toast.LENGTH_SHORT)
                                .show();
                        return false;
                    }
				} catch (Exception e) {
					Toast.makeText(context, "请输入正确的库存", Toast.LENGTH_SHORT).show();
					return false;
				}

				try {
					// The current price must be at least 0.1, at most 10,000,000 and no higher
					// than the original price; for example, with an original price of 100, a
					// current price of 120 fails.
					double fVal = new BigDecimal(mallPrice).doubleValue();
					double oldVal = Double.valueOf(price);
					if (fVal < 0.1) {
						Toast.makeText(context, "价格不能低于0.1元", Toast.LENGTH_SHORT).show();
						return false;
					} else if (fVal > 10000000) {
						Toast.makeText(context, "价格不能超过1000万元", Toast.LENGTH_SHORT)
								.show();
						return false;
					} else if (fVal > oldVal) {
						Toast.makeText(context, "价格不能超过原价", Toast.LENGTH_SHORT).show();
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "请输入正确的价格", Toast.LENGTH_SHORT).show();
					return false;
				}

				details.setSalesPrice(AppUtils.parseFaceValue(mallPrice));
				try {
					// The stock string was already parsed above, so the empty catch only guards
					// the repeated parse.
					details.setInventory(Integer.valueOf(store));
				} catch (Exception e) {
				}
			}

			boolean allRight = true;
			int minStore = 0;

			// The SKU list is rebuilt from the rows in row order.
			details.getSkuItems().clear();
			for (int index = 0; index < propertyViews.size(); ++index) {
				String prel = "第" + (index + 1) + "个规格中，";
				AddProductPropertyView view = propertyViews.get(index);
				String attrName = view.getInputPropertyName();
				// A missing name, price or stock stops the loop, and a single generic "complete
				// the spec info" toast is shown after it.
				if (TextUtils.isEmpty(attrName)) {
					allRight = false;
					break;
				}
				String price1 = view.getInputPrice();

				if (TextUtils.isEmpty(price1)) {
					allRight = false;
					break;
				}
				String store1 = view.getInputStore();
				if (TextUtils.isEmpty(store1)) {
					allRight = false;
					break;
				}
				// Each row's price is checked against the original price, and the prefix names the
				// 1-based row, for example "第2个规格中，".
				try {
					double oldVal = Double.valueOf(price);
					double mallVal = Double.valueOf(price1);
					if (mallVal < 0.1) {
						Toast.makeText(context, prel + "价格不能低于0.1元", Toast.LENGTH_SHORT)
								.show();
						return false;
					} else if (mallVal > 10000000) {
						Toast.makeText(context, prel + "价格不能超过1000万元", Toast.LENGTH_SHORT)
								.show();
						return false;
					} else if (mallVal > oldVal) {
						Toast.makeText(context, prel + "价格不能超过原价", Toast.LENGTH_SHORT)
								.show();
						return false;
					}
				} catch (Exception e) {
					Toast.makeText(context, prel + "请输入正确的价格", Toast.LENGTH_SHORT).show();
					return false;
				}
				int newStore = 0;
				try {
					newStore = Integer.valueOf(store1);
					if (newStore < 0 || newStore > 9999) {
						Toast.makeText(context, prel + "请输入0-9999的库存", Toast.LENGTH_SHORT)
								.show();
						return false;
					}
				} catch (Exception e) {
					Toast.makeText(context, prel + "请输入正确的库存", Toast.LENGTH_SHORT).show();
					return false;
				}
				// Stock is summed across rows, so rows of 3 and 4 give 7, and the limit is
				// compared against that total.
				minStore += newStore;

				SkuItem item = null;
				if (details.getSkuItems().size() > index) {
					item = (SkuItem) details.getSkuItems().get(index);
				} else {
					item = new SkuItem();
					details.getSkuItems().add(item);
				}

				item.skuProperties = attrName;
				item.salesPrice = AppUtils.parseFaceValue(price1);
				// The row keeps its custom attribute id, so an existing entry keeps its identity.
				item.id = view.getCustomAttributeId();
				try {
					item.stock = Integer.valueOf(store1);
				} catch (Exception e) {
				}
			}
			if (!allRight) {
				Toast.makeText(context, "请完善商品规格信息", Toast.LENGTH_SHORT).show();
				return false;
			} else {
                // The limit-versus-total check runs only when rows exist; without rows the
                // single-stock check above applies.
                if (pickUpMode > minStore && propertyViews.size() > 0) {
                    Toast.makeText(context, "限购数不能超过库存数量", Toast.LENGTH_SHORT)
                            .show();
                    return false;
                }
            }
		} else {
			// In this branch the list is not cleared: entries at an existing index are cast to
			// ColorSizeSku and updated, and names are not checked.
			boolean allRight = true;
			int minStore = 0;
			for (int index = 0; index < propertyViews.size(); ++index) {
				String prel = "第" + (index + 1) + "个规格中，";
				AddProductPropertyView view = propertyViews.get(index);
				String price1 = view.getInputPrice();
				if (TextUtils.isEmpty(price1)) {
					allRight = false;
					break;
				}
				String store1 = view.getInputStore();
				if (TextUtils.isEmpty(store1)) {
					allRight = false;
					break;
				}
				try {
					double oldVal = Double.valueOf(price);
					double mallVal = Double.valueOf(price1);
					if (mallVal < 0.1) {
						Toast.makeText(context, prel + "价格不能低于0.1元", Toast.LENGTH_SHORT)
								.show();
						return false;
					} else if (mallVal > 10000000) {
						Toast.makeText(context, prel + "价格不能超过1000万元", Toast.LENGTH_SHORT)
								.show();
						return false;
					} else if (mallVal > oldVal) {
						Toast.makeText(context, prel + "价格不能超过原价", Toast.LENGTH_SHORT)
								.show();
						return false;
					}
				} catch (Exception e) {
					Toast.makeText(context, prel + "请输入正确的价格", Toast.LENGTH_SHORT).show();
					return false;
				}
				try {
					int newStore = Integer.valueOf(store1);
					if (newStore < 0 || newStore > 9999) {
						Toast.makeText(context, prel + "请输入0-9999的库存", Toast.LENGTH_SHORT)
								.show();
						return false;
					}
					minStore += newStore;
				} catch (Exception e) {
					Toast.makeText(context, prel + "请输入正确的库存", Toast.LENGTH_SHORT).show();
					return false;
				}
				ColorSizeSku item = null;
				if (details.getSkuItems().size() > index) {
					item = (ColorSizeSku) details.getSkuItems().get(index);
				} else {
					item = new ColorSizeSku();
					details.getSkuItems().add(item);
				}
				// The price is passed through Double, so "12" is stored as "12.0"; the stock is
				// stored as the raw text.
				item.priceYuan = "" + Double.valueOf(price1);
				item.stock = store1;
			}
			if (!allRight) {
				Toast.makeText(context, "请完善商品规格信息", Toast.LENGTH_SHORT).show();
				return false;
			} else {
                if (pickUpMode > minStore && propertyViews.size() > 0) {
                    Toast.makeText(context, "限购数不能超过库存数量", Toast.LENGTH_SHORT)
                            .show();
                    return false;
                }
            }
		}
		return true;
	}

	private void updateStoreVisibility() {
		storeEditContainer.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Creates a row and loads it from the given entry.
	 */
	private void addPropertyItem(SkuEntry item) {
		View view = addPropertyView();
		AddProductPropertyView propertyView = (AddProductPropertyView) view;
		propertyView.setProductProperty(item);
	}

	/**
	 * Inflates a row without a parent, registers this view as its delete listener, and adds it
	 * with a top margin. The row is appended to both the container and propertyViews so their
	 * orders match, and applyMode then sets it for the current mode.
	 */
	private View addPropertyView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_add_product_property, null);
		AddProductPropertyView propertyView = (AddProductPropertyView) view;
		propertyView.setDeletedListener(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(
				0,
				getResources().getDimensionPixelSize(
						R.dimen.common_sw320dp_of_10), 0, 0);
		addPropertiesContainer.addView(view, lp);
		propertyViews.add(propertyView);
		applyMode(propertyView);
		return view;
	}

	/**
	 * mode 0 shows the row's other-mode layout, and any other value its spec layout.
	 */
	private void applyMode(AddProductPropertyView view) {
		if (mode == 0) {
			view.showOthersMode();
		} else {
			view.showSpecMode();
		}
	}

	/**
	 * The first added row is seeded from the single price and stock inputs, which are then hidden;
	 * if the stock text does not parse, the row keeps its default stock. Later rows start empty.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.add_properties) {
			if (propertyViews.size() == 0) {
				priceAndStoreLayout.setVisibility(View.GONE);
				SkuItem item = new SkuItem();
				item.salesPrice = AppUtils.parseFaceValue(mallPriceEdit.getText().toString());
				try {
					item.stock = Integer.valueOf(storeEdit.getText().toString());
				} catch (Exception e) {

				}
				addPropertyItem(item);
			} else {
				addPropertyView();
			}
		}
	}

	/**
	 * When the last remaining row is deleted, the single price and stock block returns with that
	 * row's values copied in. The row is then removed from both the container and the list, and
	 * its listener is cleared.
	 */
	@Override
	public void onPropertyDeleted(AddProductPropertyView propertyView) {
		if (propertyViews.size() > 0) {
			if (propertyViews.size() == 1) {
				priceAndStoreLayout.setVisibility(View.VISIBLE);
				AddProductPropertyView view = propertyViews.get(0);
				mallPriceEdit.setText(view.getInputPrice());
				storeEdit.setText(view.getInputStore());
			}
			addPropertiesContainer.removeView(propertyView);
			propertyViews.remove(propertyView);
			propertyView.setDeletedListener(null);
		}
	}

	public int getSelectShopIndex() {
		return selectShopIndex;
	}

	// Request methods
	private void requestInitData(String shopNo) {
		PublishProductShopTypeCallback handler = new PublishProductShopTypeCallback(this, getContext());
		String url = ServerConfig.toApiUrl("/ass/good/initAddNew.json");

		JSONObject data = new JSONObject();
		try {
			data.put("shopNo", shopNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		requestTask = HttpClient.request(url, data, handler, true, true, true);
	}

	/**
	 * Replaces both lists and redraws the group label with the same joining rule used in
	 * fillFromGoods.
	 */
	public void setShopTypes(ArrayList<ShopType> shopTypes, ArrayList<ShopType> selectedShopTypes) {
		this.shopTypes = shopTypes;
		this.selectedShopTypes = selectedShopTypes;

		StringBuilder shopSpinnerValue = new StringBuilder("");
		for (ShopType type : selectedShopTypes) {
			String name = type.name;
			if (shopSpinnerValue.length() == 0) {
				shopSpinnerValue.append(name);
			} else {
				shopSpinnerValue.append(", " + name);
			}
		}
		belongTypeText.setText(shopSpinnerValue.length() == 0 ? "未分组" : shopSpinnerValue.toString());
	}

	/**
	 * Refreshes the category label from details after a category is picked.
	 */
	public void showDepartment(GoodsDetail details) {
        departmentText.setText(details.getClassFullName());
	}

	/**
	 * deliveryId and logisticsMode are set even when no option matches; only a matching option
	 * updates the label and fee row of whichever delivery layout is visible.
	 */
	public void setDeliveryType(int deliveryType) {
		deliveryId = deliveryType;
		logisticsMode = deliveryType == 0 ? 2: 1;
		for (DeliveryOption option : deliveryOptions) {
			if (option.id == deliveryType) {
				if (findViewById(R.id.postUnitModleLayout).getVisibility() == View.VISIBLE) {
					postModelText.setText(option.name);
					findViewById(R.id.postFeeLayout).setVisibility(deliveryType ==0 ? VISIBLE:GONE);
				} else {
					editTypePostModelText.setText(option.name);
					findViewById(R.id.editTypePostFeeLayout)
							.setVisibility(deliveryType ==0 ? VISIBLE:GONE);
				}
				findViewById(R.id.diliverEditTypePost).setVisibility(deliveryType == 0 ? VISIBLE:GONE);
			}
		}
	}

	/**
	 * Returns the name of the last matching option, or an empty string when none match or the list
	 * is empty.
	 */
	public String getDeliveryName(int deliveryId) {
		String result = "";
		for (DeliveryOption option : deliveryOptions) {
			result = option.id == deliveryId ? option.name : result;
		}
		return result;
	}

	/**
	 * Replaced from the details in edit mode; setDeliveryType and getDeliveryName search it.
	 */
	ArrayList<DeliveryOption> deliveryOptions = new ArrayList<GoodsDetail.DeliveryOption>();
	int deliveryId;
	/**
	 * Copied into details by fillExtras; it is package-private.
	 */
	int preferentialPolicy;

	/**
	 * Ids are joined with ",", so groups 3 and 7 give "3,7"; a null or empty list gives "". The
	 * fee is parsed with AppUtils.parseFaceValue.
	 */
	public void fillExtras(String postFee, GoodsDetail data) {
		data.setPostFee(AppUtils.parseFaceValue(postFee));
		data.setPreferentialPolicy(preferentialPolicy);
		data.setSelectedShopTypes(selectedShopTypes);

		StringBuilder goodShopTypeIds = new StringBuilder("");
		if (selectedShopTypes != null) {
			for (ShopType type : selectedShopTypes) {
				Long id = type.id;
				if (goodShopTypeIds.length() == 0) {
					goodShopTypeIds.append(id);
				} else {
					goodShopTypeIds.append("," + id);
				}
			}
		}
		data.setGoodShopTypeIds(goodShopTypeIds.toString());
	}

	/**
	 * Cancels the init request only if one exists and is not already cancelled.
	 */
	public void cancelRequest() {
		if (requestTask != null && !requestTask.isCanceled()) {
			requestTask.cancel();
		}
	}

	/**
	 * Updated by setDepartmentEditable and readable within this package.
	 */
	boolean departmentEditable = true;

	/**
	 * When not editable, the arrow is hidden but still takes its space, and the row gets a white
	 * background; setting it back to editable shows the arrow but does not restore the background.
	 */
	public void setDepartmentEditable(boolean editable) {
		departmentEditable = editable;
		findViewById(R.id.img_department_right).setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
		if (!editable) {
			findViewById(R.id.selectGoodDepartmentLayout).setBackgroundResource(R.color.white);
		}
	}

}
