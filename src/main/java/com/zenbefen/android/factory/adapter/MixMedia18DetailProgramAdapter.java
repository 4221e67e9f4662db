/*
 * Binds PlayBean rows for a program detail list and gives each row one of four looks: live,
 * selected, upcoming or past. Booking state is shown as text on a TextView, not as an icon. For
 * upcoming rows, showAppointTag builds a FavorBean and labels the order view by whether the
 * program is booked. A tap on that view first checks Variable.SETTING_USER_TOKEN and sends
 * logged-out users to login; otherwise it calls order, which asks for calendar permissions and
 * toggles the booking through AppointmentUtil. Row taps go to an optional OnItemClickListener, and
 * sign and buttonColor are read once in the constructor and shared by all rows.
 */
package com.zenbefen.android.factory.adapter;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modmixmediastyle18.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.AppointmentUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.Map;

public class MixMedia18DetailProgramAdapter extends BaseSimpleSmartRecyclerAdapter<PlayBean, RVBaseViewHolder> {

    private Map<String, String> module_data;
    /**
     * Module id read from uniqueid. It tags every FavorBean and is passed to login and to
     * AppointmentUtil.
     */
    private String sign;
    /**
     * May stay null, and row taps are then ignored.
     */
    private OnItemClickListener onItemClickListener;
    private int buttonColor;

    public MixMedia18DetailProgramAdapter(Context context, Map<String, String> module_data) {
        super(context);
        this.module_data = module_data;
        this.sign = module_data.get("uniqueid");
        // Color for the live label and for the title and time of live and selected rows, with
        // #33B0FF when the module sets none.
        buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#33B0FF");
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType,boolean fromRemote) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mixmedia18_program_list_item, null);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position,boolean fromRemote) {
        super.onBindViewHolder(holder, position,fromRemote);
        final PlayBean bean = items.get(position);

        holder.setTextView(R.id.item_name, bean.getTitle());
        // Keeps only the first five characters of stime, so 08:30:00 becomes 08:30. stime must
        // have at least five characters or substring throws.
        holder.setTextView(R.id.item_time, bean.getStime().substring(0, 5));
        // Here the order view is a TextView, so the button color becomes its text color.
        holder.setTexColor(R.id.item_order_iv, buttonColor);
        String startTime = bean.getDates() + " " + bean.getStart_time();
        // The background is reset to oval3 on every bind, and only the live and selected branches
        // switch it to oval4, so a recycled row does not keep a highlight.
        holder.retrieveView(R.id.item_view).setBackgroundResource(R.drawable.media18_program_oval3);
        holder.setTextView(R.id.item_review_iv,"回看");
        // The branch order sets precedence: live beats the selected position, selected beats the
        // upcoming check, and the past look is the fallback.
        if ("1".equals(bean.getZhi_play())) {
            holder.setTexColor(R.id.item_name, buttonColor);
            holder.setTexColor(R.id.item_time, buttonColor);
            holder.setVisibiity(R.id.item_review_iv, false);
            // A live row that is also selected shows the listen view. Otherwise the order view is
            // reused as a live label, and showAppointTag rewrites its text when the row is later
            // bound as upcoming.
            if (selected == position){
                holder.setVisibiity(R.id.item_order_iv, false);
                holder.setVisibiity(R.id.item_listen_iv, true);
            }else {
                holder.setVisibiity(R.id.item_order_iv, true);
                holder.setTextView(R.id.item_order_iv,"直播中");
                holder.setVisibiity(R.id.item_listen_iv, false);
            }

            holder.retrieveView(R.id.item_view).setBackgroundResource(R.drawable.media18_program_oval4);
        } else if (selected == position) {
            holder.setTexColor(R.id.item_time, buttonColor);
            holder.setTexColor(R.id.item_name, buttonColor);
            holder.setVisibiity(R.id.item_review_iv, false);
            holder.setVisibiity(R.id.item_listen_iv, true);
            holder.setVisibiity(R.id.item_order_iv, false);


            holder.retrieveView(R.id.item_view).setBackgroundResource(R.drawable.media18_program_oval4);
        } else if (DataConvertUtil.compareTime(DataConvertUtil.formatTime(startTime, "yyyy-MM-dd HH:mm"),
                DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
            // Upcoming program: can be booked
            holder.setTexColor(R.id.item_time, 0xFFABABAB);
            holder.setTexColor(R.id.item_name, 0xFFABABAB);
            holder.setVisibiity(R.id.item_review_iv, false);
            holder.setVisibiity(R.id.item_listen_iv, false);
            holder.setVisibiity(R.id.item_order_iv, true);
            // Only this branch sets the booking label and its click handler.
            showAppointTag(holder.retrieveView(R.id.item_order_iv),bean, startTime);
        } else {
            // Past program: display "0" greys the title and time the same as an upcoming row, and
            // any other value uses near-black.
            if ("0".equals(bean.getDisplay())) {
                holder.setTexColor(R.id.item_time, 0xFFABABAB);
                holder.setTexColor(R.id.item_name, 0xFFABABAB);
            }else {
                holder.setTexColor(R.id.item_time, 0xFF222222);
                holder.setTexColor(R.id.item_name, 0xFF222222);
            }
            holder.setVisibiity(R.id.item_review_iv, true);
            holder.setVisibiity(R.id.item_listen_iv, false);
            holder.setVisibiity(R.id.item_order_iv, false);
        }

        // position is captured at bind time, so a tap reports the position the row had when it was
        // last bound.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.setOnItemClickListener(position);
                }
            }
        });
    }

    /**
     * Builds one FavorBean from the program's id, title, channel name, stream URL and start
     * timestamp, and the click handler reuses it so isOrder, setOrder and cancelOrder see the same
     * fields.
     */
    private void showAppointTag(final TextView item_order_iv, final PlayBean bean, String startTime) {
        final FavorBean favorBean = new FavorBean();
        favorBean.setData_id(bean.getId());
        favorBean.setTitle(bean.getTitle());
        favorBean.setModule_id(sign);
        favorBean.setBrief(bean.getChannel_name());
        favorBean.setContent_url(bean.getM3u8());
        favorBean.setUpdate_time(String.valueOf(DataConvertUtil.stringToTimestamp(startTime, "yyyy-MM-dd HH:mm")));
        // The label comes from the booking state at bind time and is rewritten after each
        // successful toggle.
        item_order_iv.setText(AppointmentUtil.isOrder(mContext, favorBean)? "已预约" : "预约");

        item_order_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // With no user token the tap only opens login and returns. After login,
                // notifyDataSetChanged rebinds so the labels show that user's bookings, and the
                // user taps again to book.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            notifyDataSetChanged();
                        }
                    });
                    return;
                }
                order(favorBean,item_order_iv,bean);
            }
        });
    }

    /**
     * mContext must be a BaseFragmentActivity, because it is cast to request read and write
     * calendar permissions.
     */
    private void order(final FavorBean favorBean, final TextView item_order_iv, final PlayBean bean) {
        ((BaseFragmentActivity) mContext).requestPermission(9, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        // Booking state is read again at tap time, so the tap toggles it. The
                        // label and toast change only when AppointmentUtil reports success.
                        if (AppointmentUtil.isOrder(mContext, favorBean)) {
                            if (AppointmentUtil.cancelOrder(mContext, sign,
                                    favorBean)) {
                                item_order_iv.setText("预约");
                                ToastUtil.showToast(mContext,"取消预约节目："+bean.getTitle());
                            }
                        } else {
                            if (AppointmentUtil.setOrder(mContext, sign, favorBean)) {
                                item_order_iv.setText("已预约");
                                ToastUtil.showToast(mContext,"预约节目："+bean.getTitle());
                            }
                        }
                    }

                    @Override
                    public void permissionsDenied() {
                        // No booking change is attempted; the toast only says that calendar
                        // permission is needed.
                        ToastUtil.showToast(mContext,"需要开启日历权限，才能预约节目");
                    }
                });
    }
}
