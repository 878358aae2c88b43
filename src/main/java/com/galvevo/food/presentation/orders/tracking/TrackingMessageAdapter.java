/*
 * Shows an order's tracking messages as a RecyclerView list and picks a row layout from each
 * message's state: 1 is a previous step, 2 the current step and 3 a next step. Any other state
 * falls through to an error layout. The layout resource id doubles as the view type, so
 * getItemViewType and onCreateViewHolder stay in step through the same constants. onBindViewHolder
 * matches the holder by class and fills it from the shared messages list. Tapping the current
 * row's action button hands that message's command to the listener.
 */
package com.galvevo.food.presentation.orders.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvevo.food.MrDFoodApp;
import com.galvevo.food.R;
import com.galvevo.food.core.datamodel.dto.order.ActionCommand;
import com.galvevo.food.core.datamodel.dto.order.TrackingMessageDTO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrackingMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Layout resource ids, also used as the view types.
    private static final int LAYOUT_TYPE_NEXT_STEP = R.layout.tracking_message_next;
    private static final int LAYOUT_TYPE_CURRENT_STEP = R.layout.tracking_message_current;
    private static final int LAYOUT_TYPE_PREVIOUS_STEP = R.layout.tracking_message_previous;
    /**
     * Inflated for every view type other than the three step layouts, including the -1 that
     * getItemViewType returns for an unknown state.
     */
    private static final int LAYOUT_TYPE_FALLBACK = R.layout.tracking_message_error;
    /**
     * Set by the first current-step bind and never reset, so replacing the messages does not
     * replay the pulse.
     */
    private boolean animationPlayed = false;

    /**
     * May be null, and getItemCount then reports 0. The other methods index it directly, and
     * RecyclerView calls them only for positions below getItemCount.
     */
    private List<TrackingMessageDTO> messages;
    private ActionListener listener;

    TrackingMessageAdapter(List<TrackingMessageDTO> messageList, ActionListener listener) {
        // With stable ids off, RecyclerView does not use the getItemId override to track item
        // identity.
        setHasStableIds(false);
        // The adapter is not attached yet, so the notify inside setMessages reaches no observers
        // here.
        setMessages(messageList);
        this.listener = listener;
    }

    /**
     * Receives the command of the current step when its action button is tapped.
     */
    public interface ActionListener {
        void onCommandClicked(ActionCommand command);
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash of the message type, so two messages of the same type share an id.
        // Positions past the end get super's value, RecyclerView.NO_ID.
        if (position < messages.size()) {
            return messages.get(position).type.hashCode();
        }
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        TrackingMessageDTO message = messages.get(position);
        // For example, state 2 maps to the tracking_message_current layout id, while state 0 or 4
        // gives -1 and ends up on the fallback row.
        switch (message.state) {
            case 1:
                return LAYOUT_TYPE_PREVIOUS_STEP;
            case 2:
                return LAYOUT_TYPE_CURRENT_STEP;
            case 3:
                return LAYOUT_TYPE_NEXT_STEP;
            default:
                return -1;
        }
    }

    void setMessages(List<TrackingMessageDTO> newMessages) {
        // The caller's list is stored as given. Changing it later without calling setMessages
        // again leaves the rows stale.
        this.messages = newMessages;
        // Rebinds every row with no item-level change animations.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // FallbackViewHolder matches none of these branches, so error rows keep their inflated
        // content.
        if (viewHolder instanceof TrackingMessagePreviousViewHolder) {
            bindPreviousViewHolder((TrackingMessagePreviousViewHolder) viewHolder, position);
        }
        else if (viewHolder instanceof TrackingMessageCurrentViewHolder) {
            bindCurrentViewHolder((TrackingMessageCurrentViewHolder) viewHolder, position);
        }
        else if (viewHolder instanceof TrackingMessageNextViewHolder) {
            bindNextViewHolder((TrackingMessageNextViewHolder) viewHolder, position);
        }
    }

    private void onActionClicked(TrackingMessageDTO message, View v) {
        // The view argument is not used; only the message's command is passed on.
        listener.onCommandClicked(message.actionCommand);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int layoutType) {
        View view;

        // Each case constant is a layout id. attachToRoot is false because RecyclerView adds the
        // row to the parent itself.
        switch (layoutType) {
            case LAYOUT_TYPE_PREVIOUS_STEP:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutType, viewGroup, false);
                return new TrackingMessagePreviousViewHolder(view);
            case LAYOUT_TYPE_CURRENT_STEP:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutType, viewGroup, false);
                return new TrackingMessageCurrentViewHolder(view);
            case LAYOUT_TYPE_NEXT_STEP:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutType, viewGroup, false);
                return new TrackingMessageNextViewHolder(view);
            case LAYOUT_TYPE_FALLBACK:
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(LAYOUT_TYPE_FALLBACK, viewGroup, false);
                return new FallbackViewHolder(view);
        }
    }

    static class TrackingMessagePreviousViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tvTrackingMsgHeader)
        TextView tvHeader;
        @BindView(R.id.tvTrackingMsgDescription)
        TextView tvDesc;
        @BindView(R.id.tvTrackingMsgTime)
        TextView tvTime;
        @BindView(R.id.ivIcon)
        ImageView ivTrackingMsgIcon;

        /**
         * ButterKnife.bind fills the annotated fields here, and it throws if the layout lacks any
         * of them.
         */
        TrackingMessagePreviousViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class TrackingMessageCurrentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTrackingMsgHeader)
        TextView tvTrackingMsgHeader;
        @BindView(R.id.tvTrackingMsgDescription)
        TextView tvTrackingMsgDescription;
        @BindView(R.id.tvTrackingMsgFooter)
        TextView tvTrackingMsgFooter;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.trackingLine)
        View trackingLine;
        @BindView(R.id.cardTrackingMsg)
        CardView cardTrackingMsg;
        @BindView(R.id.btnAction)
        View btnAction;
        @BindView(R.id.tvActionLabel)
        TextView tvActionLabel;
        @BindView(R.id.tvActionBetaLabel)
        TextView tvActionBetaLabel;

        TrackingMessageCurrentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class TrackingMessageNextViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTrackingMsgHeader)
        TextView tvHeader;
        @BindView(R.id.tvTrackingMsgDescription)
        TextView tvDesc;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.trackingLine)
        View trackingLine;

        TrackingMessageNextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Has no bound views and is never filled in onBindViewHolder.
     */
    static class FallbackViewHolder extends RecyclerView.ViewHolder {

        FallbackViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void bindPreviousViewHolder(TrackingMessagePreviousViewHolder viewHolder, int position) {
        TrackingMessageDTO trackingMessageDTO = messages.get(position);
        viewHolder.tvHeader.setText(trackingMessageDTO.title);
        // A null or empty message hides the description with GONE, so it takes no space.
        if (trackingMessageDTO.message != null && !trackingMessageDTO.message.isEmpty()) {
            viewHolder.tvDesc.setText(trackingMessageDTO.message);
            viewHolder.tvDesc.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvDesc.setVisibility(View.GONE);
        }

        // The time must start with the pattern yyyy-MM-dd HH:mm:ss. For instance, a value whose
        // clock part is 14:05:33 is shown as 14:05 and the date is dropped. parse reads from the
        // start, so text after the seconds is ignored.
        if (trackingMessageDTO.time != null && !trackingMessageDTO.time.isEmpty()) {
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat tf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            try {
                Date time = timeFormat.parse(trackingMessageDTO.time);
                String f = tf.format(time);
                viewHolder.tvTime.setText(f);
                viewHolder.tvTime.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                // A missing or unparseable time uses INVISIBLE, which keeps the view's space,
                // unlike the GONE used for the description.
                viewHolder.tvTime.setVisibility(View.INVISIBLE);
            }
        }
        else {
            viewHolder.tvTime.setVisibility(View.INVISIBLE);
        }
        // Previous steps always show the done icon.
        viewHolder.ivTrackingMsgIcon.setImageResource(trackingMessageDTO.getIconResDone());
    }

    public void bindCurrentViewHolder(TrackingMessageCurrentViewHolder viewHolder, int position) {
        TrackingMessageDTO trackingMessageDTO = messages.get(position);
        viewHolder.tvTrackingMsgHeader.setText(trackingMessageDTO.title);
        if (trackingMessageDTO.message != null && !trackingMessageDTO.message.isEmpty()) {
            viewHolder.tvTrackingMsgDescription.setText(trackingMessageDTO.message);
            viewHolder.tvTrackingMsgDescription.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvTrackingMsgDescription.setVisibility(View.GONE);
        }
        if (trackingMessageDTO.footer != null && !trackingMessageDTO.footer.isEmpty()) {
            viewHolder.tvTrackingMsgFooter.setText(trackingMessageDTO.footer);
            viewHolder.tvTrackingMsgFooter.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvTrackingMsgFooter.setVisibility(View.GONE);
        }

        // An icon id of 0 stands for no icon, so the image is hidden instead of being set.
        if (trackingMessageDTO.getIconResIdCurrent() == 0) {
            viewHolder.ivIcon.setVisibility(View.GONE);
        } else {
            viewHolder.ivIcon.setImageResource(trackingMessageDTO.getIconResIdCurrent());
            viewHolder.ivIcon.setVisibility(View.VISIBLE);
        }
        // This is true only for the last row. With 5 messages, only position 4 passes (4 > 3), and
        // that row loses its connector line.
        if (position > messages.size() - 2) {
            viewHolder.trackingLine.setVisibility(View.GONE);
        } else {
            viewHolder.trackingLine.setVisibility(View.VISIBLE);
        }

        // The card animation plays only once per adapter.
        if (!animationPlayed) {
            // The flag is set after the first start, so recycled or later current rows do not
            // pulse.
            Animation pulse = AnimationUtils.loadAnimation(viewHolder.itemView.getContext(), R.anim.pulse_once);
            viewHolder.cardTrackingMsg.startAnimation(pulse);
            animationPlayed = true;
        }

        // The button appears only for this exact command string. Any other command, or none, hides
        // it with GONE.
        if (trackingMessageDTO.actionCommand != null
                && trackingMessageDTO.actionCommand.command.equals("cmd_driver_tracking_firebase")) {
            viewHolder.btnAction.setOnClickListener(view -> onActionClicked(trackingMessageDTO, view));
            viewHolder.tvActionLabel.setText(trackingMessageDTO.actionCommand.title);
            viewHolder.btnAction.setVisibility(View.VISIBLE);

            // The beta label text is read from default shared preferences on every bind, with ""
            // when the key is absent.
            Context context = MrDFoodApp.getAppContext();
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            String driverTrackingBetaLabel = defaultPrefs.getString("driverTrackingBetaLabel", "");

            if (!driverTrackingBetaLabel.isEmpty()) {
                viewHolder.tvActionBetaLabel.setText(driverTrackingBetaLabel);
                viewHolder.tvActionBetaLabel.setVisibility(View.VISIBLE);
            } else {
                // An empty label uses INVISIBLE, which keeps its space beside the action label.
                viewHolder.tvActionBetaLabel.setVisibility(View.INVISIBLE);
            }
        }
        else {
            viewHolder.btnAction.setVisibility(View.GONE);
        }
    }

    public void bindNextViewHolder(TrackingMessageNextViewHolder viewHolder, int position) {
        TrackingMessageDTO trackingMessageDTO = messages.get(position);
        viewHolder.tvHeader.setText(trackingMessageDTO.title);
        if (trackingMessageDTO.message != null && !trackingMessageDTO.message.isEmpty()) {
            viewHolder.tvDesc.setText(trackingMessageDTO.message);
            viewHolder.tvDesc.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvDesc.setVisibility(View.GONE);
        }

        // Next steps always show the to-do icon.
        viewHolder.ivIcon.setImageResource(trackingMessageDTO.getIconResTodo());

        // This is the same last-row test as in bindCurrentViewHolder, written as an equality: only
        // the final row hides its connector line.
        if (position == messages.size() - 1) {
            viewHolder.trackingLine.setVisibility(View.GONE);
        } else {
            viewHolder.trackingLine.setVisibility(View.VISIBLE);
        }
    }
}
