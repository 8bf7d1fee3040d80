/*
 * Feeds a RecyclerView list of device entries and section headers. Each entry's
 * type(viewHolderFactory) gives its view type, and onCreateViewHolder inflates that same value as
 * a layout resource before passing the view to the factory, so view types double as layout ids.
 * Before each bind, onBindViewHolder copies the adapter's activity into device holders and its
 * listener into header holders. DeviceItemHolder fills in an icon, a title that may carry a
 * current-device label, and a subtitle of labels and warranty text. HeaderViewHolder sets a
 * section title, its spacing and a tips icon.
 */
package app.device;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerel.account.R;
import com.evmerel.account.base.bean.BluetoothDeviceInfo;
import com.evmerel.account.base.bean.DeviceManagerNormalDeviceInfoRspBean;
import com.evmerel.account.base.helper.VivoSpaceHelper;
import com.evmerel.account.base.helper.VivoSettingsHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.RoundedLabelSpan;
import com.evmerel.account.feature.device.ui.BluetoothTipsClickListener;
import com.evmerel.account.feature.device.ui.DeviceManageActivity;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper;
import com.evmerel.cloud.coresdk.CloudCoreSdk;
import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.listitem.VListContent;
import com.vivo.ic.VLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.cloud.backup.CloudBackupManager;
import account.device.DeviceItem;
import account.device.TypedItem;
import apk.zip.CommonUtils;
import viewholder.BaseViewHolder;
import listitem.ListItem;
import lorvovio.ToolLorvoVio;

public final class DeviceManageAdapter extends RecyclerView.Adapter {
    public final ui.devicelist.DeviceManageAdapter viewHolderFactory = new ui.devicelist.DeviceManageAdapter();
    /**
     * The ListItem entries shown by the list. Nothing in this class adds to it, so whoever changes
     * it must also notify the adapter.
     */
    public final ArrayList items = new ArrayList<>();
    public DeviceManageActivity activity;
    public BluetoothTipsClickListener listener;

    public static final class DeviceItemHolder extends BaseViewHolder {
        public VListContent content;
        public DeviceManageActivity activity;

        /**
         * Reformats a "yyyy-MM-dd HH:mm:ss" string as "yyyy.MM.dd". Null or empty input, a parse
         * failure (which is logged) and a null parse result all return an empty string, and
         * callers treat that as no date.
         */
        public static String formatDate(String date) {
            String empty = "";
            if (TextUtils.isEmpty(date)) {
                return empty;
            }
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat outputFormat = new SimpleDateFormat("yyyy.MM.dd");
            try {
                Date parsed = inputFormat.parse(date);
                return parsed != null ? outputFormat.format(parsed) : empty;
            } catch (Exception e) {
                VLog.e("DeviceManageAdapter", empty, e);
                return empty;
            }
        }

        /**
         * Decides whether the cloud label is shown. Null gives false. A bound device depends only
         * on whether the cloud SDK reports support, and any other device is managed exactly when
         * favorite is set.
         */
        public static boolean isCloudManaged(DeviceItem deviceItem) {
            boolean managed = false;
            if (deviceItem == null) {
                return false;
            }
            if (deviceItem.bound) {
                CloudBackupManager.getInstance().getClass();
                return CloudCoreSdk.getInstance().isSupportCloudCoreSdk();
            }
            if (deviceItem.favorite) {
                managed = true;
            }
            return managed;
        }

        public DeviceItemHolder(View view) {
            super(view);
        }

        @Override
        public final void bindData(Object obj) {
            DeviceItem deviceItem = (DeviceItem) obj;
            Context context = this.content.getContext();
            this.content.setCardStyle(deviceItem.count);
            String imageUrl = deviceItem.address;
            if (TextUtils.isEmpty(imageUrl)) {
                VLog.w("DeviceManageAdapter", "check device img url is empty. set as default. original: " + deviceItem.signal);
            }
            String deviceType = deviceItem.deviceType;
            int iconType;
            // Maps the device type string to an icon index. The comparison is case sensitive
            // ("iphone" but "iPad"), and an unknown or null type gets index 0, the same as
            // "phone".
            if ("phone".equals(deviceType)) {
                iconType = 0;
            } else if ("tablet".equals(deviceType)) {
                iconType = 1;
            } else if ("pc".equals(deviceType)) {
                iconType = 2;
            } else if ("ear".equals(deviceType)) {
                iconType = 3;
            } else if ("watch".equals(deviceType)) {
                iconType = 4;
            } else if ("iphone".equals(deviceType)) {
                iconType = 5;
            } else if ("iPad".equals(deviceType)) {
                iconType = 6;
            } else {
                iconType = "glasses".equals(deviceType) ? 7 : 0;
            }
            int deviceIconRes = CommonUtils.getDeviceIconRes(iconType);
            ImageView iconView = this.content.getIconView();
            // With a usable URL, Glide loads the image without animation and shows the type's
            // default icon as a placeholder; otherwise the default icon is set directly.
            if (context == null || TextUtils.isEmpty(imageUrl)) {
                iconView.setImageResource(deviceIconRes);
            } else {
                ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(imageUrl)
                        .dontAnimate()).placeholder(context.getDrawable(deviceIconRes))).into(iconView);
            }
            if (context != null) {
                iconView.setBackgroundColor(context.getColor(R.color.color_F9F9F9));
                int dp2px = FunctionUtils.dp2px(6.0f);
                iconView.setPadding(dp2px, dp2px, dp2px, dp2px);
                G2CornerUtil.setViewOutLineG2RoundRect(iconView, (float) FunctionUtils.dp2px(8.0f));
                BluetoothDeviceInfo bluetoothInfo = deviceItem.bluetoothInfo;
                // Title choice: a Bluetooth entry uses its item name, or the Bluetooth device name
                // when that is empty. A bound device gets its name plus a label. Any other entry
                // shows its name as is.
                if (bluetoothInfo != null) {
                    if (TextUtils.isEmpty(deviceItem.name)) {
                        this.content.setTitle(bluetoothInfo.getDeviceName());
                    } else {
                        this.content.setTitle(deviceItem.name);
                    }
                } else if (deviceItem.bound) {
                    String deviceName = deviceItem.name;
                    // A non-empty settings name that differs from the item name replaces it. An
                    // empty settings name lets the device model fill in, but only when the item
                    // name is empty too.
                    if (VivoSettingsHelper.isDeviceNameSettingAvailable(context)) {
                        String settingsName = VivoSettingsHelper.getDeviceName(context);
                        if (TextUtils.isEmpty(settingsName) || settingsName.equals(deviceName)) {
                            if (TextUtils.isEmpty(settingsName)) {
                                settingsName = VivoSettingsHelper.getDeviceModel();
                                if (!TextUtils.isEmpty(settingsName) && TextUtils.isEmpty(deviceName)) {
                                    deviceName = settingsName;
                                }
                            }
                        } else {
                            deviceName = settingsName;
                        }
                    }
                    String string = context.getString(R.string.device_manager_current);
                    int labelTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9.0f, context.getResources().getDisplayMetrics());
                    int color = context.getColor(FunctionUtils.getThemeAttrResId(context, R.attr.accountBgPrimaryColor));
                    int color2 = context.getColor(R.color.white);
                    if (deviceName == null) {
                        deviceName = "";
                    }
                    // The label span starts after the name and the two separating spaces and runs
                    // to the end of the title; for example, a 3-character name puts the label at
                    // index 5. This only holds if concat joins the parts in order and adds
                    // nothing.
                    String title = PwdInputHelper.concat(deviceName, "  ", string);
                    SpannableString spannableString = new SpannableString(title);
                    int labelStart = deviceName.length() + 2;
                    int labelEnd = title.length();
                    spannableString.setSpan(new RoundedLabelSpan(labelTextSize, color, color2), labelStart, labelEnd, 33);
                    this.content.setTitle(spannableString);
                } else {
                    this.content.setTitle(deviceItem.name);
                }
                // These types get no subtitle, only 10dp of padding at the top and bottom.
                if ("pc".equals(deviceType) || "iphone".equals(deviceType) || "iPad".equals(deviceType)) {
                    int padding = FunctionUtils.dp2px(10.0f);
                    this.content.setPaddingRelative(this.content.getPaddingStart(), padding,
                            this.content.getPaddingEnd(), FunctionUtils.dp2px(10.0f));
                    this.content.getSubtitleView().setVisibility(View.GONE);
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    boolean hasSubtitle;
                    if (isCloudManaged(deviceItem)) {
                        stringBuilder.append(context.getString(R.string.vivo_cloud_label));
                        hasSubtitle = true;
                    } else {
                        hasSubtitle = false;
                    }
                    // The find-device label appears for a bound device when the current user is
                    // the main user, and for other devices when locked is set. The same test is
                    // repeated below for the newline and for the span, so all three places must
                    // stay in step.
                    if (deviceItem.bound ? FunctionUtils.isMainUser() : deviceItem.locked) {
                        String findDeviceTitle = context.getString(R.string.find_device_title);
                        if (isCloudManaged(deviceItem)) {
                            stringBuilder.append(" ");
                        }
                        stringBuilder.append(findDeviceTitle);
                        hasSubtitle = true;
                    }
                    DeviceManagerNormalDeviceInfoRspBean.DeviceCareInfo deviceCareInfo = deviceItem.careInfo;
                    // Warranty text is added for the "watch" and "ear" types whenever care info
                    // exists, and for other types only when the warranty space version is
                    // supported.
                    if (deviceCareInfo != null && ("watch".equals(deviceType) || "ear".equals(deviceType)
                            || VivoSpaceHelper.isWarrantySpaceVersionSupported())) {
                        String maintainState = deviceCareInfo.getMaintainState();
                        String warrantyText;
                        // maintainState "0" selects the unactivated text and "1" or "2" the
                        // maintaining text with the due date. Any other value, null included,
                        // selects the expired text. If the due date cannot be formatted, the text
                        // is left empty.
                        if ("0".equals(maintainState)) {
                            warrantyText = context.getString(R.string.warranty_card_msg_unactivated);
                        } else if (!"1".equals(maintainState) && !"2".equals(maintainState)) {
                            String formatDate = formatDate(deviceCareInfo.getMaintainDueTime());
                            if (!TextUtils.isEmpty(formatDate)) {
                                warrantyText = context.getString(R.string.warranty_card_msg_expired, formatDate);
                            } else {
                                warrantyText = "";
                            }
                        } else {
                            String formatDate = formatDate(deviceCareInfo.getMaintainDueTime());
                            if (!TextUtils.isEmpty(formatDate)) {
                                warrantyText = context.getString(R.string.warranty_card_msg_maintaining, formatDate);
                            } else {
                                warrantyText = "";
                            }
                        }
                        // The newline only separates the warranty line from labels above it, so a
                        // subtitle without labels starts directly with the warranty text.
                        if (isCloudManaged(deviceItem) || (deviceItem.bound ? FunctionUtils.isMainUser() : deviceItem.locked)) {
                            stringBuilder.append("\n");
                        }
                        // The "ear" type shows the care info's status description instead of the
                        // warranty text computed above.
                        stringBuilder.append("ear".equals(deviceType) ? deviceCareInfo.getStatusDesc() : warrantyText);
                        hasSubtitle = true;
                    }
                    if (hasSubtitle) {
                        SpannableString spannableString2 = new SpannableString(stringBuilder.toString());
                        int labelStart;
                        // These span offsets mirror the builder. The cloud label covers index 0 up
                        // to its length, and the find-device label starts one character later to
                        // skip the space. Example: a 5-character cloud label puts the find-device
                        // span at 6, running for the title's length.
                        if (isCloudManaged(deviceItem)) {
                            labelStart = context.getString(R.string.vivo_cloud_label).length();
                            // The cloud label's colors follow version, and the find-device label's
                            // colors follow battery; see createLabelSpan.
                            spannableString2.setSpan(createLabelSpan(context, deviceItem.version), 0, labelStart, 18);
                        } else {
                            labelStart = 0;
                        }
                        if (deviceItem.bound ? FunctionUtils.isMainUser() : deviceItem.locked) {
                            String findDeviceTitle = context.getString(R.string.find_device_title);
                            // skip the space that separates both labels
                            if (labelStart > 0) {
                                labelStart++;
                            }
                            int labelEnd = findDeviceTitle.length() + labelStart;
                            spannableString2.setSpan(createLabelSpan(context, deviceItem.battery), labelStart, labelEnd, 18);
                        }
                        this.content.getSubtitleView().setVisibility(View.VISIBLE);
                        this.content.getSubtitleView().setLineSpacing(0.0f, 1.8f);
                        this.content.getSubtitleView().setPadding(0, 0, 0, FunctionUtils.dp2px(2.0f));
                        this.content.setSubtitle(spannableString2);
                    } else {
                        // With no subtitle parts, the row is laid out like the types that never
                        // have a subtitle: the subtitle is hidden and the padding is 10dp at the
                        // top and bottom.
                        int padding = FunctionUtils.dp2px(10.0f);
                        this.content.setPaddingRelative(this.content.getPaddingStart(), padding,
                                this.content.getPaddingEnd(), FunctionUtils.dp2px(10.0f));
                        this.content.getSubtitleView().setVisibility(View.GONE);
                    }
                }
                this.content.setOnClickListener(new DeviceItemClickListener(this, deviceItem));
            }
        }

        /**
         * Label spans are drawn at 90% of the subtitle text size. labelType 1 selects a pair based
         * on the theme's primary background color, and any other value selects a fixed pair of
         * color resources.
         */
        public final RoundedLabelSpan createLabelSpan(Context context, int labelType) {
            return new RoundedLabelSpan((int) (this.content.getSubtitleView().getTextSize() * 0.9f), context.getColor(1 == labelType ? R.color.color_190f77ff : R.color.color_14000000), context.getColor(1 == labelType ? FunctionUtils.getThemeAttrResId(context, R.attr.accountBgPrimaryColor) : R.color.color_78000000));
        }
    }

    public static final class HeaderViewHolder extends BaseViewHolder {
        public ViewGroup container;
        public BluetoothTipsClickListener listener;
        public ImageView icon;
        public TextView title;
        public ToolLorvoVio popupMenu;

        public HeaderViewHolder(View view) {
            super(view);
        }

        @Override
        public final void bindData(Object obj) {
            TypedItem typedItem = (TypedItem) obj;
            int textRes = typedItem.viewType;
            this.title.setText(textRes);
            FunctionUtils.setTextWeight(this.title, 50);
            VViewUtils.setMarginStart(this.title, VPixelUtils.dp2Px(4.0f));
            if (typedItem.visible) {
                VViewUtils.setMarginTop(this.container, VPixelUtils.dp2Px(19.0f));
            } else {
                VViewUtils.setMarginTop(this.container, VPixelUtils.dp2Px(11.0f));
            }
            this.icon.setVisibility(typedItem.selected ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final int getItemCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // The entry picks its view type through the factory, and the result must be a valid layout
        // id because onCreateViewHolder inflates it.
        return ((ListItem) this.items.get(position)).type(this.viewHolderFactory);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        // Binding is skipped when the list is empty or the entry is null, so the holder keeps
        // whatever it showed before.
        if (this.items != null && this.items.size() > 0 && ((ListItem) this.items.get(position)) != null) {
            // References are copied on every bind because a holder can be recycled to a different
            // position.
            if (baseViewHolder instanceof DeviceItemHolder) {
                ((DeviceItemHolder) baseViewHolder).activity = this.activity;
            }
            if (baseViewHolder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) baseViewHolder).listener = this.listener;
            }
            baseViewHolder.bindData(this.items.get(position));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ui.devicelist.DeviceManageAdapter factory = this.viewHolderFactory;
        return factory.createViewHolder(viewType, LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false));
    }
}
