/*
 * Builds the rows of a publish form in a multi-type list adapter and holds the form state that the
 * rows' controls edit. convert picks a binder by item type; each binder fills its row from the
 * item's PublishLine and adds listeners that write user input back into that data or into adapter
 * fields. Attachment rows are inflated at run time and tracked by an integer row index in parallel
 * SparseArrays of names, types, sizes and views. Pickers run through the bound PublishView: a row
 * stores its index, the picker is shown, and the selection callback in bindPublishView writes the
 * choice to that index. Submit, agreement, upload, add and recalculation requests leave the
 * adapter as EventBus posts.
 */
package com.melvolor.machine.ui.publish;

import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.melvolor.machine.App;
import com.melvolor.machine.R;
import com.melvolor.machine.data.event.AddEvent;
import com.melvolor.machine.data.event.AgreementEvent;
import com.melvolor.machine.data.event.CalculateEvent;
import com.melvolor.machine.data.event.PublishSubmitEvent;
import com.melvolor.machine.data.event.UploadEvent;
import com.melvolor.machine.data.local.PublishLine;
import com.melvolor.machine.data.model.Attachment;
import com.melvolor.machine.data.model.MultiItem;
import com.melvolor.machine.data.model.StringBean;
import com.melvolor.machine.ui.mine.other.ImagePagerAdapter;
import com.melvolor.machine.util.ImageUtils;
import com.melvolor.machine.util.Utils;
import com.ixvinia.android.adpter.ViewHolder;
import com.ixvinia.android.util.KeyboardUtils;
import com.ixvinia.android.util.ResUtils;
import com.ixvinia.android.util.ViewUtils;
import com.ixvinia.java.util.Text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.greenrobot.eventbus.EventBus;

public class PublishAdapter extends BaseMultiItemQuickAdapter<MultiItem, ViewHolder> {

    /**
     * Picker host set by bindPublishView; the show/dismiss wrappers do nothing until it is set.
     */
    private PublishView mPublish;
    private ImagePagerAdapter mImageAdapter;
    private String mAddress;
    private List<Attachment> mAttachments;
    /**
     * Next free attachment row index; each inflated row takes the current value and then
     * increments it, so indexes stay unique while the adapter lives.
     */
    private int mAttachmentCount = 0;
    /**
     * Index of the attachment row whose name or type picker was opened last; the picker callback
     * and getRemoveAttachmentTypes write to this row.
     */
    private int mAttachmentIndex = 0;
    /**
     * Position in mAttachments of the last attachment picked from the grid; setAppendixType stores
     * its type list there.
     */
    private int mAttachmentPosition = 0;
    /**
     * Adapter position of the text row tapped last, refreshed after its picker returns a value.
     */
    private int mCurrentPosition = 0;
    /**
     * Set from the start and end edit rows: true while that field holds text.
     */
    private boolean mStartAddress;
    private boolean mEndAddress;
    private boolean mAgreed = false;
    /**
     * Set when any editor gains focus and cleared by hideSoftInput, so the keyboard is only hidden
     * after an editor has been used.
     */
    private boolean mEditFocus = false;
    /**
     * Selected budget option tag, "0", "1" or "2"; starts at "0".
     */
    private String mPay = "0";
    /**
     * The three data arrays are keyed by attachment row index; isAttachmentReady compares their
     * sizes and the getters join their values.
     */
    private SparseArray<String> mAttachmentNames;
    private SparseArray<String> mAttachmentTypes;
    private SparseArray<String> mAttachmentSizes;
    /**
     * Per row index: name picker, type picker, size field and delete label, in that order.
     */
    private SparseArray<TextView[]> mAttachmentViews;
    /**
     * Last watcher added to each EditText, so a recycled view can drop the watcher that still
     * writes into the previous item's data.
     */
    private Map<EditText, TextWatcher> mWatcherMap;
    private View.OnClickListener mAppendixTypeOnClickListener;
    /**
     * One-shot flag: saved attachments are added to the form only on the first attachment or offer
     * row bind.
     */
    private boolean isBackfillInfo = true;//是否回填信息

    /**
     * Registers item types 200 to 212 with their layouts; 211 and 212 share one layout, and 208
     * has no case in convert, so it shows its layout only.
     */
    public PublishAdapter() {
        super(null);
        addItemType(200, R.layout.item_publish_pager);
        addItemType(201, R.layout.item_publish_edit);
        addItemType(202, R.layout.item_publish_text);
        addItemType(203, R.layout.item_publish_location);
        addItemType(204, R.layout.item_publish_attachment);
        addItemType(205, R.layout.item_publish_detail);
        addItemType(206, R.layout.item_publish_submit);
        addItemType(207, R.layout.item_publish_label);
        addItemType(208, R.layout.item_publish_margin);
        addItemType(209, R.layout.item_publish_head);
        addItemType(210, R.layout.item_publish_pay);
        addItemType(211, R.layout.item_publish_add);
        addItemType(212, R.layout.item_publish_add);
        mAttachmentNames = new SparseArray<>();
        mAttachmentTypes = new SparseArray<>();
        mAttachmentSizes = new SparseArray<>();
        mAttachmentViews = new SparseArray<>();

        mWatcherMap = new HashMap<>();
    }

    /**
     * Hooks the picker's selection callback. viewId 100 and 110 are the ids passed to showGrid by
     * the name picker in initSpinner and by setAppendixType; any other id is looked up as an item
     * id so a picker can fill a text row.
     */
    public void bindPublishView(PublishView pubView) {
        mPublish = pubView;
        mPublish.setOnItemClickListener(new PublishView.OnItemClickListener() {
            @Override
            public void onItemClick(int viewId, String name, int position) {
                Log.i("txxx", "onItemClick: ==mAttachmentIndex=====" + mAttachmentIndex + "======position=====>" + position + "==id==" + viewId + "==name==" + name);

                switch (viewId) {

                    // Picking a new attachment resets the row's type text and removes its stored
                    // type, because the types on offer depend on the attachment.
                    case 100:
                        // 选择附件
                        mAttachmentPosition = position;
                        mAttachmentViews.get(mAttachmentIndex)[0].setText(name);
                        mAttachmentNames.put(mAttachmentIndex, name);
                        // 清除已经选择的类型
                        mAttachmentViews.get(mAttachmentIndex)[1].setText("选择类型");
                        mAttachmentTypes.remove(mAttachmentIndex);
                        break;
                    case 110:
                        // 选择类型
                        mAttachmentViews.get(mAttachmentIndex)[1].setText(name);
                        mAttachmentTypes.put(mAttachmentIndex, name);
                        break;
                }


                // A text row (type 202) takes the selected value; a hint containing an address or
                // place word also records it as mAddress, readable through getAddress.
                MultiItem multiItem = getItemById(viewId);
                if (multiItem != null && multiItem.getItemType() == 202) {
                    PublishLine data = multiItem.getData();
                    if (data.getHint().contains("地址") || data.getHint().contains("地点")) {
                        data.setText(name);
                        mAddress = name;
                    } else {
                        data.setText(name);
                    }
                    // Redraws the row tapped last in convertText, which opened this picker, so the
                    // new text appears.
                    notifyItemChanged(mCurrentPosition);
                }
            }
        });
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAttachments(List<Attachment> attachments) {
        mAttachments = attachments;
    }

    @Override
    protected void convert(final ViewHolder holder, final MultiItem item) {
        switch (item.getItemType()) {
            case 200:
                convertPager(holder, item);
                break;
            case 201:
                convertEdit(holder, item);
                break;
            case 202:
                convertText(holder, item);
                break;
            case 203:
                convertLocation(holder, item);
                break;
            case 204:
                convertAttachment(holder, item);
                break;
            case 205:
                convertDetail(holder, item);
                break;
            case 206:
                convertSubmit(holder, item);
                break;
            case 207:
                convertLabel(holder, item);
                break;
            case 210:
                convertPay(holder, item);
                break;
            case 211:
                convertAdd(holder, item);
                break;
            case 212:
                convertOffer(holder, item);
                break;
            case 209:
                convertHead(holder, item);
                break;
            default:
                break;
        }
    }

    /**
     * Linear search of the adapter data for the first item with the given id; null when there is
     * no data or no match.
     */
    public MultiItem getItemById(int id) {
        if (mData == null) return null;
        for (MultiItem item : mData) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Position of the first item with the given id. Returns 0 both for the first item and when the
     * data is null or no id matches, so callers cannot tell these cases apart.
     */
    public int getIndexById(int id) {
        if (mData == null) return 0;
        int position = 0;
        for (MultiItem item : mData) {
            if (item.getId() == id) {
                return position;
            }
            position++;
        }
        return 0;
    }

    /**
     * 图片
     */
    private void convertPager(ViewHolder holder, MultiItem item) {
        // The counter reads "n/size-1", so position 0 is left out of the image count; for four
        // entries it starts at "0/3" and reaches "3/3". A tap on position 0 posts UploadEvent to
        // request a new image.
        final List<String> images = item.getData();
        final ViewPager pager = (ViewPager) holder.getView(R.id.item_pager);
        holder.setText(R.id.item_tag, Text.format("0/%d", images.size() - 1));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                holder.setText(R.id.item_tag, Text.format("%d/%d", position, images.size() - 1));
                hideSoftInput(pager);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // A new ImagePagerAdapter is made on every bind and kept in mImageAdapter, so
        // getmImageAdapter returns the one made by the latest bind.
        mImageAdapter = new ImagePagerAdapter();
        pager.setAdapter(mImageAdapter);
        mImageAdapter.setData(images);
        mImageAdapter.setOnItemClickListener(new ImagePagerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    EventBus.getDefault().post(new UploadEvent());
                }
            }
        });
    }

    /**
     * 编辑
     */
    private void convertEdit(final ViewHolder holder, final MultiItem item) {
        // Extra 100 marks the start field and 101 the end field; the watcher uses these flags to
        // update mStartAddress and mEndAddress.
        final PublishLine data = item.getData();
        final boolean start = item.getExtra() == Integer.valueOf(100);
        final boolean end = item.getExtra() == Integer.valueOf(101);
        holder.setText(R.id.item_name, data.getName()).setText(R.id.item_unit, data.getUnit())
                .setGone(R.id.item_divider, data.isDividerVisible());
        EditText editText = holder.getView(R.id.item_edit);
        // The old watcher is removed before setText; if it stayed, filling a recycled view would
        // write this item's text into the previous item's PublishLine.
        TextWatcher textWatcher = mWatcherMap.get(editText);
        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        // Empty text clears the field so a recycled view does not keep the last item's input, then
        // the hint shows.
        if (Text.isEmpty(data.getText())) {
            editText.setText("");
            editText.setHint(data.getHint());
        } else {
            editText.setText(data.getText());
        }
        editText.setEnabled(data.isEnable());
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEditFocus = true;
                }
            }
        });
        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                data.setText(s.toString());
                if (start) {
                    mStartAddress = !TextUtils.isEmpty(s);
                }
                if (end) {
                    mEndAddress = !TextUtils.isEmpty(s);
                    EventBus.getDefault().post(new CalculateEvent(0, null));
                }
            }
        };
        editText.setTag(holder.getAdapterPosition());
        editText.setInputType(data.getInputType());
        editText.addTextChangedListener(textWatcher);
        mWatcherMap.put(editText, textWatcher);

        // A height of 0 keeps the layout's own height; the same rule holds in the other binders.
        if (data.getHeight() != 0) {
            ViewUtils.setHeight(holder.itemView, data.getHeight());
        }
    }

    /**
     * 文字
     */
    private void convertText(final ViewHolder holder, MultiItem item) {
        // A tap records the row's adapter position in mCurrentPosition before forwarding to the
        // item-child listener; the picker callback in bindPublishView later redraws that position.
        // Without a listener the tap only hides the keyboard.
        final PublishLine data = item.getData();
        holder.setText(R.id.item_name, data.getName()).setGone(R.id.item_divider, data.isDividerVisible());
        final TextView textView = holder.getView(R.id.item_text);
        holder.addOnClickListener(R.id.item_text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(v);
                if (getOnItemChildClickListener() != null) {
                    mCurrentPosition = holder.getAdapterPosition();
                    getOnItemChildClickListener()
                            .onItemChildClick(PublishAdapter.this, v, mCurrentPosition);
                }
            }
        });
        textView.setText(data.getText());
        textView.setHint(data.getHint());
        if (data.getHeight() != 0) {
            ViewUtils.setHeight(holder.itemView, data.getHeight());
        }
    }

    /**
     * Header row: name, text or hint, then the account avatar loaded with a default head image
     * when an account exists.
     */
    private void convertHead(final ViewHolder holder, MultiItem item) {
        final PublishLine data = item.getData();
        holder.setText(R.id.item_name, data.getName()).setGone(R.id.item_divider, data.isDividerVisible());
        TextView textView = holder.getView(R.id.item_text);
        if (Text.isEmpty(data.getText())) {
            textView.setHint(data.getHint());
        } else {
            textView.setText(data.getText());
        }
        if (data.getHeight() != 0) {
            ViewUtils.setHeight(holder.itemView, data.getHeight());
        }

        //写入头像
        if (App.getAccount() != null)
            Glide.with(holder.itemView).load(App.getAccount().getImgPath()).apply(ImageUtils.getDefault(R.drawable.ic_default_head_big)).into((ImageView) holder.getView(R.id.item_head_img));
    }

    /**
     * 位置
     */
    private void convertLocation(final ViewHolder holder, MultiItem item) {
        // Shows the stored text, or the hint when the text is empty; this row gets no listeners
        // here.
        final PublishLine data = item.getData();
        holder.setText(R.id.item_name, data.getName()).setGone(R.id.item_divider, data.isDividerVisible());
        TextView textView = holder.getView(R.id.item_text);
        if (Text.isEmpty(data.getText())) {
            textView.setHint(data.getHint());
        } else {
            textView.setText(data.getText());
        }
    }


    /**
     * 附件列表
     */
    private void convertAttachment(final ViewHolder holder, MultiItem item) {
        // Attachment list row: the toggle text and arrow share one listener that expands or
        // collapses the list, and the add label inflates a new attachment row.
        final PublishLine data = item.getData();
        final TextView textView = holder.getView(R.id.item_toggle);
        final ImageView imageView = holder.getView(R.id.item_img);
        final ExpandableLayout expandView = holder.getView(R.id.item_expand);
        final TextView addView = holder.getView(R.id.item_add);
        final LinearLayout layout = (LinearLayout) addView.getParent();//获取父布局
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //展开或关闭附件列表
                expandView.setExpanded(!expandView.isExpanded());
                imageView.setImageResource(expandView.isExpanded() ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up);
                hideSoftInput(v);
            }
        };
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 添加一项附件
                View view = ResUtils.inflate(layout, R.layout.item_publish_attachment_item);
                // Each new row goes before the last two children of the parent layout; with four
                // children it is placed at index 2.
                layout.addView(view, layout.getChildCount() - 2);
                initSpinner(view, null, mAttachmentCount);
                mAttachmentCount++;
                hideSoftInput(v);
            }
        });
        textView.setOnClickListener(listener);
        imageView.setOnClickListener(listener);

        // On the first bind with saved attachments, the list is expanded once and one row per
        // saved attachment is inflated and filled; isBackfillInfo then stays false, so rebinding
        // adds no duplicates.
        if (!TextUtils.isEmpty(item.getData().toString()) && data != null && data.getmAttachments() != null && isBackfillInfo) {
            isBackfillInfo = false;
            listener.onClick(textView);

            for (com.melvolor.machine.data.model.device.Attachment attachment : data.getmAttachments()) {
                // 添加一项附件
                View view = ResUtils.inflate(layout, R.layout.item_publish_attachment_item);
                layout.addView(view, layout.getChildCount() - 2);
                initSpinner(view, attachment, mAttachmentCount);
                mAttachmentCount++;
                hideSoftInput(addView);
            }
        }
    }

    /**
     * 清单列表
     */
    private void convertOffer(final ViewHolder holder, MultiItem item) {
        // Same controls and row inflation as convertAttachment, sharing the attachment arrays,
        // counter and the one-shot backfill flag, so whichever of the two binds first with saved
        // data fills its rows.
        final PublishLine data = item.getData();
        final TextView textView = holder.getView(R.id.item_toggle);
        final ImageView imageView = holder.getView(R.id.item_img);
        final ExpandableLayout expandView = holder.getView(R.id.item_expand);
        final TextView addView = holder.getView(R.id.item_add);
        final LinearLayout layout = (LinearLayout) addView.getParent();
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandView.setExpanded(!expandView.isExpanded());
                imageView.setImageResource(expandView.isExpanded() ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up);
                hideSoftInput(v);
            }
        };
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 添加一项附件
                View view = ResUtils.inflate(layout, R.layout.item_publish_attachment_item);
                layout.addView(view, layout.getChildCount() - 2);
                initSpinner(view, null, mAttachmentCount);
                mAttachmentCount++;
                hideSoftInput(v);
            }
        });
        textView.setOnClickListener(listener);
        imageView.setOnClickListener(listener);

        if (!TextUtils.isEmpty(item.getData().toString()) && data != null && data.getmAttachments() != null && isBackfillInfo) {
            isBackfillInfo = false;
            listener.onClick(textView);

            for (com.melvolor.machine.data.model.device.Attachment attachment : data.getmAttachments()) {
                // 添加一项附件
                View view = ResUtils.inflate(layout, R.layout.item_publish_attachment_item);
                layout.addView(view, layout.getChildCount() - 2);
                initSpinner(view, attachment, mAttachmentCount);
                mAttachmentCount++;
                hideSoftInput(addView);
            }
        }
    }

    /**
     * 详细
     */
    private void convertDetail(final ViewHolder holder, MultiItem item) {
        // Multi-line description field bound like convertEdit: the old watcher is removed first,
        // then each edit is copied into the row data.
        final PublishLine data = item.getData();
        holder.setText(R.id.item_name, data.getName());
        EditText detail = holder.getView(R.id.item_desc);
        TextWatcher textWatcher = mWatcherMap.get(detail);
        if (textWatcher != null) {
            detail.removeTextChangedListener(textWatcher);
        }
        // With empty text only the hint is set; the field's current content is not cleared.
        if (Text.isEmpty(data.getText())) {
            detail.setHint(data.getHint());
        } else {
            detail.setText(data.getText());
        }
        // A fixed height removes the margins; otherwise 8 is used as top and bottom margin.
        if (data.getHeight() != 0) {
            ViewUtils.setHeight(holder.itemView, data.getHeight());
            ViewUtils.setMargins(holder.itemView, 0, 0, 0, 0);
        } else {
            ViewUtils.setMargins(holder.itemView, 0.0F, 8.0F, 0.0F, 8.0F);
        }
        // A max length of 0 leaves the filters unchanged, so there is no length limit.
        if (data.getMaxLength() != 0) {
            detail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(data.getMaxLength())});
        }
        detail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEditFocus = true;
                }
            }
        });
        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                data.setText(s.toString());
            }
        };
        detail.addTextChangedListener(textWatcher);
        mWatcherMap.put(detail, textWatcher);
    }

    /**
     * 提交
     */
    private void convertSubmit(final ViewHolder holder, MultiItem item) {
        // The submit button shows the item name; the protocol line shows the item text, and its
        // parent row is hidden when that text is empty.
        final PublishLine data = item.getData();
        holder.setText(R.id.item_submit, data.getName()).setText(R.id.item_protocol, data.getText());
        ViewGroup protocol = (ViewGroup) holder.getView(R.id.item_protocol).getParent();
        if (TextUtils.isEmpty(data.getText())) {
            protocol.setVisibility(View.GONE);
        } else {
            protocol.setVisibility(View.VISIBLE);
        }
        holder.getView(R.id.item_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PublishSubmitEvent());
            }
        });
        holder.getView(R.id.item_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AgreementEvent());
            }
        });
        // The agreement checkbox only updates mAgreed, which isAgreed returns.
        CheckBox checkBox = holder.getView(R.id.item_check);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAgreed = isChecked;
            }
        });
    }

    /**
     * 标签
     */
    private void convertLabel(ViewHolder holder, MultiItem item) {
        // A non-zero height draws a section header with the foreground colour; otherwise the label
        // wraps its content in hint colour as "--  name  --".
        PublishLine data = item.getData();
        if (data.getHeight() != 0) {
            ViewUtils.setHeight(holder.itemView, data.getHeight());
            holder.itemView.setBackgroundColor(ResUtils.getColor(R.color.foreground));
            holder.setText(R.id.item_label, data.getName());
            holder.setTextColorRes(R.id.item_label, R.color.text);
        } else {
            ViewUtils.setHeight(holder.itemView, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.itemView.setBackground(null);
            holder.setTextColorRes(R.id.item_label, R.color.hint);
            holder.setText(R.id.item_label, Text.format("--  %s  --", data.getName()));
        }
        // item_info carries the hint, and its visibility follows whether the hint is non-empty.
        holder.setText(R.id.item_info, data.getHint()).setGone(R.id.item_info, !TextUtils.isEmpty(data.getHint()));
    }

    /**
     * 添加项
     */
    private void convertAdd(final ViewHolder holder, final MultiItem item) {
        // A tap posts AddEvent with the item's extra, which must be an Integer or the cast fails.
        PublishLine data = item.getData();
        holder.setText(R.id.item_add, data.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AddEvent((Integer) item.getExtra()));
            }
        });
    }

    /**
     * 预算
     */
    private void convertPay(final ViewHolder holder, MultiItem item) {
        // Budget row with three options; the current choice is kept both in the row data and in
        // mPay.
        final PublishLine data = item.getData();
        holder.setText(R.id.item_name, data.getName()).setGone(R.id.item_divider, data.isDividerVisible());
        final TextView left = holder.getView(R.id.item_text_l);
        final TextView text = holder.getView(R.id.item_text);
        final TextView right = holder.getView(R.id.item_text_r);
        left.setTag("0");
        text.setTag("2");
        right.setTag("1");
        // Tags "0", "2" and "1" stand for left, middle and right; the stored text selects the
        // highlight and the choice, and a tap updates both.
        final boolean isLeft = "0".equals(data.getText());
        final boolean isRight = "1".equals(data.getText());
        final boolean isText = "2".equals(data.getText());
        // Stored text other than the three tags leaves mPay at its earlier value, and no option is
        // highlighted.
        if (isLeft || isRight || isText) {
            mPay = data.getText();
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view's tag is the choice: it becomes mPay and the row text, and all
                // three options are repainted so only the tapped one is highlighted.
                String tag = (String) v.getTag();
                boolean left = "0".equals(tag);
                boolean text = "2".equals(tag);
                boolean right = "1".equals(tag);
                mPay = tag;
                holder.setBackgroundRes(R.id.item_text_l, left ? R.drawable.bg_full_accent : R.drawable.bg_frame_hint)
                        .setBackgroundRes(R.id.item_text, text ? R.drawable.bg_full_accent : R.drawable.bg_frame_hint)
                        .setBackgroundRes(R.id.item_text_r, right ? R.drawable.bg_full_accent : R.drawable.bg_frame_hint)
                        .setTextColor(R.id.item_text_l, ResUtils.getColor(left ? R.color.text : R.color.hint))
                        .setTextColor(R.id.item_text, ResUtils.getColor(text ? R.color.text : R.color.hint))
                        .setTextColor(R.id.item_text_r, ResUtils.getColor(right ? R.color.text : R.color.hint));
                data.setText(tag);
            }
        };
        holder.setBackgroundRes(R.id.item_text_l, isLeft ? R.drawable.bg_full_accent : R.drawable.bg_frame_hint)
                .setBackgroundRes(R.id.item_text, isText ? R.drawable.bg_full_accent : R.drawable.bg_frame_hint)
                .setBackgroundRes(R.id.item_text_r, isRight ? R.drawable.bg_full_accent : R.drawable.bg_frame_hint)
                .setTextColor(R.id.item_text_l, ResUtils.getColor(isLeft ? R.color.text : R.color.hint))
                .setTextColor(R.id.item_text, ResUtils.getColor(isText ? R.color.text : R.color.hint))
                .setTextColor(R.id.item_text_r, ResUtils.getColor(isRight ? R.color.text : R.color.hint));
        left.setOnClickListener(listener);
        text.setOnClickListener(listener);
        right.setOnClickListener(listener);

        if (data.getHeight() != 0) {
            ViewUtils.setHeight(holder.itemView, data.getHeight());
        }
    }

    /**
     * 初始化spinner与监听
     */
    private void initSpinner(final View view, com.melvolor.machine.data.model.device.Attachment attachment, final int index) {
        // Wires one attachment row under the given index; a non-null attachment also fills the row
        // and the name, type and size arrays from saved data.
        final TextView spinner1 = (TextView) view.findViewById(R.id.item_spinner1);
        final TextView spinner2 = (TextView) view.findViewById(R.id.item_spinner2);
        final TextView spinner3 = (TextView) view.findViewById(R.id.item_edit);
        final TextView tvDeleteAttachment = (TextView) view.findViewById(R.id.tv_delete_attachment_id);
        // The view array is stored under the index before any listener can run, because the picker
        // callback and the getters read it by that index.
        mAttachmentViews.put(index, new TextView[]{spinner1, spinner2, spinner3, tvDeleteAttachment});
        spinner1.setTag(String.valueOf(index));
        spinner2.setTag(String.valueOf(index));
        tvDeleteAttachment.setTag(String.valueOf(index));
        spinner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> strings = new ArrayList<>();
                // Builds the name list from mAttachments, so setAttachments must be called before
                // a name picker is opened.
                for (Attachment attachment : mAttachments) {
                    strings.add(attachment.getName());
                }
                mPublish.showGrid("请选择附件", 100, strings);
                // The index is stored when the picker is shown; the selection arrives later
                // through bindPublishView and is written to this row.
                mAttachmentIndex = index;
            }
        });
        spinner2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type list is loaded outside this class through the listener; setAppendixType
                // then shows it with id 110.
                mAttachmentIndex = index;
                if (mAppendixTypeOnClickListener != null)
                    mAppendixTypeOnClickListener.onClick(v);
            }
        });
        spinner3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text returns at once, so the s.clear() calls below, which fire this
                // watcher again, end here; a size stored earlier for this row stays in the map.
                if (TextUtils.isEmpty(s.toString()))
                    return;

                try {
                    //校验尺寸是否以数字开头
                    if (!Utils.isStartWithNumber(s.toString())) {
                        App.toast("请输入正确的尺寸格式");
                        s.clear();
                    } else {
                        mAttachmentSizes.put(index, s.toString());
                    }
                } catch (Exception e) {
                    App.toast("请输入正确的尺寸格式");
                    s.clear();
                    return;
                }
            }
        });
        spinner3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEditFocus = true;
                }
            }
        });
        // The delete label only shows a toast with its row index.
        tvDeleteAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.toast("index==" + Integer.parseInt(v.getTag().toString()));
            }
        });

        // Backfilled sizes are stored as String.valueOf of the saved size, the form the size
        // watcher also stores.
        if (attachment != null) {
            String size = String.valueOf(attachment.getSize());
            spinner3.setText(size);
            mAttachmentSizes.put(index, size);
            mAttachmentViews.get(index)[0].setText(attachment.getName());
            mAttachmentNames.put(index, attachment.getName());
            mAttachmentViews.get(index)[1].setText(attachment.getType());
            mAttachmentTypes.put(index, attachment.getType());
        }
    }

    public void setAppendixTypeOnClickListener(View.OnClickListener onClickListener) {
        mAppendixTypeOnClickListener = onClickListener;
    }

    /**
     * 获取xx附件Name
     */
    public String getChoiceAttachmentName(int index) {
        // Reads the name shown in a row's picker rather than the stored name; the index must
        // belong to a row already made by initSpinner.
        return mAttachmentViews.get(index)[0].getText().toString();
    }

    /**
     * 删除附件类型
     */
    public void getRemoveAttachmentTypes() {
        // Clears both the shown and the stored type of the row selected last.
        mAttachmentViews.get(mAttachmentIndex)[1].setText("");
        mAttachmentTypes.remove(mAttachmentIndex);
    }

    /**
     * 设置附件类型的数据
     */
    public void setAppendixType(List<StringBean> type) {
        // Attaches the fetched types to the attachment picked last in the name grid, then lists
        // their names in the type grid with id 110.
        mAttachments.get(mAttachmentPosition).setType(type);
        List<StringBean> appendix_type_lists = mAttachments.get(mAttachmentPosition).getType();
        List<String> strings = new ArrayList<>();
        for (StringBean appendix_type_bean : appendix_type_lists) {
            strings.add(appendix_type_bean.getName());
        }
        mPublish.showGrid("请选择类型", 110, strings);
    }

    /**
     * Same check with the hint flag set, so at least one size is needed.
     */
    public boolean isAttachmentReady() {
        return isAttachmentReady(true);
    }

    /**
     * 附件信息提交前检验
     */
    public boolean isAttachmentReady(boolean isHint) {
        // True when names, types and sizes have the same number of rows; with isHint set there
        // must also be at least one size. Two named rows with one type give 2 != 1 and fail.
        return mAttachmentNames.size() == mAttachmentTypes.size() && mAttachmentNames.size() == mAttachmentSizes.size() && (!isHint || mAttachmentSizes.size() > 0);
    }

    /**
     * This and the following wrappers pass calls to the bound PublishView and do nothing when none
     * is bound.
     */
    public void createAdapter(int viewId, List<String> list) {
        if (mPublish != null) {
            mPublish.createAdapter(viewId, list);
        }
    }

    public void createGridAdapter(int viewId, List<String> list) {
        if (mPublish != null) {
            mPublish.createGridAdapter(viewId, list);
        }
    }

    public void show(String text, int viewId, List<String> list) {
        if (mPublish != null) {
            mPublish.show(text, viewId, list);
        }
    }

    public void show(String text, int viewId) {
        if (mPublish != null) {
            mPublish.show(text, viewId);
        }
    }

    public void showGrid(String text, int viewId) {
        if (mPublish != null) {
            mPublish.showGrid(text, viewId);
        }
    }

    public void showGrid(String text, int viewId, List<String> lists) {
        if (mPublish != null) {
            mPublish.showGrid(text, viewId, lists);
        }
    }

    public void showCity(String text, int viewId) {
        if (mPublish != null) {
            mPublish.showCity(text, viewId);
        }
    }

    /**
     * False when no PublishView is bound.
     */
    public boolean isShowing() {
        return mPublish != null && mPublish.isShowing();
    }

    public void dismiss() {
        if (mPublish != null) {
            mPublish.dismiss();
        }
    }

    public String getPay() {
        return mPay;
    }

    /**
     * Joins the stored names with commas in ascending row index order; names {0: "A", 3: "B"} give
     * "A,B", and no rows give "".
     */
    public String getAttachmentName() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mAttachmentNames.size(); i++) {
            builder.append(mAttachmentNames.valueAt(i));
            if (i != mAttachmentNames.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Same joining as getAttachmentName, so types line up with names when both arrays hold the
     * same indexes.
     */
    public String getAttachmentType() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mAttachmentTypes.size(); i++) {
            builder.append(mAttachmentTypes.valueAt(i));
            if (i != mAttachmentTypes.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Same joining for sizes, in row index order.
     */
    public String getAttachmentSize() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mAttachmentSizes.size(); i++) {
            builder.append(mAttachmentSizes.valueAt(i));
            if (i != mAttachmentSizes.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    public boolean isAgreed() {
        return mAgreed;
    }

    /**
     * Hides the keyboard only when an editor gained focus since the last hide, then resets the
     * flag so taps that follow do nothing.
     */
    private void hideSoftInput(View v) {
        if (mEditFocus) {
            KeyboardUtils.hide(v);
            mEditFocus = false;
        }
    }

    public ImagePagerAdapter getmImageAdapter() {
        return mImageAdapter;
    }

}
