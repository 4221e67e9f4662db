/*
 * Binds PlayBean rows for a program list and gives each row one of four looks: live, selected,
 * upcoming with a booking icon, or past with a replay area. A tap on the booking icon runs a chain
 * of steps. showAppointTag has built a FavorBean for the row, the tap then checks
 * Variable.SETTING_USER_TOKEN, and order asks for calendar permissions before toggling the booking
 * through AppointmentUtil. A tap on the row goes to an optional OnItemClickListener. The
 * constructor reads sign and buttonColor once from module_data, and every row and booking shares
 * them.
 */
package com.zenbefen.android.factory.adapter;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modmixmediastyle15.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.AppointmentUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.Map;

public class MixMedia15ProgramAdapter extends BaseSimpleSmartRecyclerAdapter<PlayBean, RVBaseViewHolder> {
    private Map<String, String> module_data;
    /**
     * Module id read from uniqueid. It is set as the module of every FavorBean and passed to login
     * and to AppointmentUtil, so bookings are kept per module.
     */
    private String sign;
    private int buttonColor;
    /**
     * May stay null, and row taps are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public MixMedia15ProgramAdapter(Context context, Map<String, String> module_data) {
        super(context);
        this.module_data = module_data;
        this.sign = module_data.get("uniqueid");
        // Color for the title of live and selected rows and for the listen label, with #ef4850
        // when the module sets none.
        buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType,boolean fromRemote) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mixmedia15_program_list_item, null);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position,boolean fromRemote) {
        super.onBindViewHolder(holder, position,fromRemote);
        final PlayBean bean = items.get(position);

        holder.setTextView(R.id.item_name, bean.getTitle());
        holder.setTextView(R.id.item_time, bean.getStime() + "-" + bean.getEnd_time());
        holder.setTexColor(R.id.item_listen_name,buttonColor);
        // Date, a space and start time, read below with the pattern yyyy-MM-dd HH:mm. It drives
        // both the upcoming check and the booking's timestamp.
        String startTime = bean.getDates() + " " + bean.getStart_time();
        // The branch order sets precedence: live (zhi_play "1") beats the selected position, which
        // beats the upcoming check, so a live or selected program never shows the booking icon.
        if ("1".equals(bean.getZhi_play())) {
            holder.setTexColor(R.id.item_name, buttonColor);
            holder.setVisibiity(R.id.item_review_layout, false);
            holder.setVisibiity(R.id.item_listen_layout, true);
            holder.setVisibiity(R.id.mixmedia15_order_iv, false);
            holder.setTextView(R.id.item_listen_name,"直播中");
        } else if (selected == position) {
            holder.setTexColor(R.id.item_name, buttonColor);
            holder.setVisibiity(R.id.item_review_layout, false);
            holder.setVisibiity(R.id.item_listen_layout, true);
            holder.setVisibiity(R.id.mixmedia15_order_iv, false);
            holder.setTextView(R.id.item_listen_name,"播放中");
        }  else if (DataConvertUtil.compareTime(DataConvertUtil.formatTime(startTime, "yyyy-MM-dd HH:mm"),
                DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
            // Upcoming program: can be booked
            holder.setTexColor(R.id.item_name, 0xFF999999);
            holder.setVisibiity(R.id.item_review_layout, false);
            holder.setVisibiity(R.id.item_listen_layout, false);
            holder.setVisibiity(R.id.mixmedia15_order_iv, true);
            // Only upcoming rows wire the booking icon, and the other branches hide it.
            showAppointTag(holder.retrieveView(R.id.mixmedia15_order_iv),bean, startTime);
        }else {
            // Past program: display "0" greys the title the same as an upcoming one, any other
            // value uses a darker grey.
            if ("0".equals(bean.getDisplay())) {
                holder.setTexColor(R.id.item_name, 0xFF999999);
            }else {
                holder.setTexColor(R.id.item_name, 0xFF666666);
            }
            holder.setVisibiity(R.id.item_review_layout, true);
            holder.setVisibiity(R.id.item_listen_layout, false);
            holder.setVisibiity(R.id.mixmedia15_order_iv, false);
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
     * timestamp, and picks the icon from its current booking state. The click handler reuses the
     * same bean, so isOrder, setOrder and cancelOrder all see identical fields.
     */
    private void showAppointTag(final ImageView item_order_iv,final PlayBean bean,String startTime) {
        final FavorBean favorBean = new FavorBean();
        favorBean.setData_id(bean.getId());
        favorBean.setTitle(bean.getTitle());
        favorBean.setModule_id(sign);
        favorBean.setBrief(bean.getChannel_name());
        favorBean.setContent_url(bean.getM3u8());
        favorBean.setUpdate_time(String.valueOf(DataConvertUtil.stringToTimestamp(startTime, "yyyy-MM-dd HH:mm")));
        ThemeUtil.setImageResource(item_order_iv,AppointmentUtil.isOrder(mContext, favorBean)? R.drawable.mixmedia15_ordered_icon : R.drawable.mixmedia15_order_icon);

        item_order_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // With no user token the tap only opens login and returns. After login,
                // notifyDataSetChanged rebinds the rows so the icons show that user's bookings,
                // and the user taps again to book.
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
    private void order(final FavorBean favorBean, final ImageView item_order_iv,final PlayBean bean) {
        ((BaseFragmentActivity) mContext).requestPermission(9, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR},
                new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        // Booking state is read again at tap time, so the tap toggles it. The icon
                        // and toast change only when AppointmentUtil reports success, and a failed
                        // call leaves the icon as it was.
                        if (AppointmentUtil.isOrder(mContext, favorBean)) {
                            if (AppointmentUtil.cancelOrder(mContext, sign,
                                    favorBean)) {
                                ThemeUtil.setImageResource(item_order_iv,R.drawable.mixmedia15_order_icon);
                                ToastUtil.showToast(mContext,"取消预约节目："+bean.getTitle());
                            }
                        } else {
                            if (AppointmentUtil.setOrder(mContext, sign, favorBean)) {
                                ThemeUtil.setImageResource(item_order_iv,R.drawable.mixmedia15_ordered_icon);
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
