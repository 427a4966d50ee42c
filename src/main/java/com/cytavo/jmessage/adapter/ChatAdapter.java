/*
 * Renders a chat conversation as list rows. Each MMessage is mapped, by whether the current user
 * sent it and by its contentType, to one of 21 row types. getView inflates a row or reuses one,
 * takes the typed holder from the view tag, and passes it to the matching bind method. Bind
 * methods fill the time label, avatar and content, and switch the sent-row indicators (progress,
 * resend, arrived time) on message.status. Avatar choice depends on the shared profile field and
 * on the assistant sender id. Received remote thumbnails load through the ImageLoader singleton
 * that the constructor initialises, with message.status also tracking the download.
 */
package com.cytavo.jmessage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.ChanceDetailActivity;
import com.cytavo.jmessage.activity.ImagePreviewActivity;
import com.cytavo.jmessage.activity.OtherPersonPageActivity;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.app.JMessageApplication;
import com.cytavo.jmessage.bean.response.ProfileResponseBean;
import com.cytavo.jmessage.mqtt.model.ContentText;
import com.cytavo.jmessage.mqtt.model.ExchangeCard;
import com.cytavo.jmessage.mqtt.model.GPS;
import com.cytavo.jmessage.mqtt.model.Gif;
import com.cytavo.jmessage.mqtt.model.Image;
import com.cytavo.jmessage.mqtt.model.Job;
import com.cytavo.jmessage.mqtt.model.MMessage;
import com.cytavo.jmessage.mqtt.model.Praise;
import com.cytavo.jmessage.mqtt.model.SimpleUserView;
import com.cytavo.jmessage.mqtt.model.Sound;
import com.cytavo.jmessage.utils.AppInfoUtils;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.DateTimeUtils;
import com.cytavo.jmessage.utils.DensityUtils;
import com.cytavo.jmessage.widget.CustomListDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import pl.droidsonroids.gif.GifImageView;

/**
 * Row type numbers must stay between 0 and 20 because getViewTypeCount reports 21; the list only
 * hands getView a recycled view whose type matches, which is what makes the holder casts in
 * getView hold.
 */
public class ChatAdapter extends BaseAdapter {

	Context context;
	/**
	 * The owner's list is stored by reference, not copied. getItemViewType, getView,
	 * MessageLinkSpan, retry and openImagePreview all read this same list, so the owner's changes
	 * show once the list is notified.
	 */
	List<MMessage> messages;
	/**
	 * Static, so every adapter instance shares one decoded head_default bitmap. It is decoded
	 * lazily in bindCardItem, loadMessageAvatar and loadUserAvatar, and cleared by
	 * releaseResources.
	 */
	private static Bitmap defaultAvatar;
	/**
	 * Pixel bounds for the width of a voice-message bubble, measured from 60 and 200 dip in the
	 * constructor.
	 */
	private final int minWidth, maxWidth;
	/**
	 * Pixels added per second of voice duration. bindSoundItem uses it as width = duration *
	 * widthStep + minWidth.
	 */
	private final int widthStep;
	/**
	 * Supplied by the owner and used for every network avatar in this adapter; received image
	 * thumbnails use ImageLoader instead.
	 */
	private FinalBitmap bitmapLoader;
	OnImageClickListener imageClickListener;
	OnResendListener resendListener;
	OnMessageActionListener messageActionListener;
	private OnLinkClickListener linkListener;
	/**
	 * The chat partner's profile. It may be null: the avatar code then falls back to the default
	 * avatar, and the request-card code treats the partner as not a friend.
	 */
	ProfileResponseBean profile;

	/**
	 * Created afresh on each bind with the row type, message and position, so the action sheet
	 * always refers to the message the row currently shows.
	 */
	class OnMessageLongClickListener implements View.OnLongClickListener {
		final ChatAdapter adapter = ChatAdapter.this;
		int type;
		MMessage message;
		int position;

		public OnMessageLongClickListener(int type, MMessage message,
				int position) {
			this.type = type;
			this.message = message;
			this.position = position;
		}

		@Override
		public boolean onLongClick(View view) {
			// Stays empty for any type outside both case groups, and the sheet title is then
			// blank.
			String userName = "";
			// Even row types are received messages and take the partner's name; odd types are sent
			// by the current user and take that user's own name from AppSession.
			switch (this.type) {
			case 0:
			case 2:
			case 4:
			case 8:
			case 10:
			case 12:
			case 19:
				// 9999999 is the assistant's id (see loadMessageAvatar), which gets the fixed
				// assistant label in place of a profile name. If profile is null, the title is
				// empty.
				userName = message.from == 9999999 ? "小助手"
						: (profile != null ? profile.getName() : "");
				break;
			case 1:
			case 3:
			case 5:
			case 9:
			case 11:
			case 13:
			case 20:
				userName = AppSession.globalInfo.getName();
				break;
			}
			CustomListDialog.ActionSheetBuilder builder = new CustomListDialog.ActionSheetBuilder(
					context);
			builder.setTitle(userName);
			String[] items;
			// Only text rows (types 0 and 1) offer copy and then delete; every other row type
			// offers delete alone. Each choice set has its own click listener class.
			if (type != 1 && type != 0) {
				items = new String[] { "删除" };
				builder.setItems(items, new DeleteTypeClickListener(this));
			} else {
				items = new String[] { "复制", "删除" };
				builder.setItems(items, new CopyDeleteClickListener(this));
			}
			builder.build().show();

			// Returning true consumes the long press, so no click fires after the sheet opens.
			return true;
		}
	}

	/**
	 * Computes the voice-bubble sizing once and initialises the ImageLoader singleton, which
	 * downloadImageThumb needs before it calls loadImage.
	 */
	public ChatAdapter(Context context, List<MMessage> messages,
			ProfileResponseBean profile, FinalBitmap bitmapLoader) {
		this.context = context;
		this.messages = messages;
		this.profile = profile;
		this.bitmapLoader = bitmapLoader;
		minWidth = DensityUtils.dip2px(context, 60.0F);
		maxWidth = DensityUtils.dip2px(context, 200.0F);
		// Example: if dip2px gave 120 and 400 pixels, the step is (280 / 59) = 4.74, truncated to
		// 4. A 10-second clip is then 10 * 4 + 120 = 160 px wide.
		widthStep = (int) ((maxWidth - minWidth) * 1.0f / 59.0F);
		// A default configuration built from this context. The singleton is process-wide, so every
		// adapter instance calls init on the same ImageLoader.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
		ImageLoader.getInstance()
				.init(config);

	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	/**
	 * The row position doubles as the id, so ids shift whenever messages are inserted or removed
	 * ahead of a row.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 视图类型: 偶数为接收, 奇数为发送 (文字 0/1, 图片 2/3, 语音 4/5, 位置 8/9,
	 * 名片 10/11, 职位 12/13, gif 19/20), 其余为本地或系统消息
	 */
	@Override
	public int getItemViewType(int position) {
		// Example: contentType 13 sent by the current user gives 3, and the same type from the
		// partner gives 2. contentType 102 gives 17 whoever sent it, because it only matches in
		// the fallback switch.
		MMessage message = messages.get(position);
		int t = -1;
		// Only a message whose from equals AppSession.userId can take an odd (right-side) type.
		if (message.from == AppSession.userId) {
			switch (message.contentType) {
			case 11:
				t = 1;
				break;
			case 12:
				t = 5;
				break;
			case 13:
				t = 3;
				break;
			case 15:
				t = 9;
				break;
			case 16:
				t = 11;
				break;
			case 17:
				t = 13;
				break;
			case 18:
				t = 20;
				break;
			}
		} else {
			// contentType 106 is drawn as a received text row, the same as 11.
			switch (message.contentType) {
			case 11:
			case 106:
				t = 0;
				break;
			case 12:
				t = 4;
				break;
			case 13:
				t = 2;
				break;
			case 15:
				t = 8;
				break;
			case 16:
				t = 10;
				break;
			case 17:
				t = 12;
				break;
			case 18:
				t = 19;
				break;
			}
		}
		// Reached for any contentType with no sender-side mapping, sent or received. Anything
		// still unmatched stays -1, and getView renders -1 as an empty row.
		if (t < 0) {
			t = -1;
			switch (message.contentType) {
			case 21:
				t = 7;
				break;
			case 22:
				t = 14;
				break;
			case 23:
				t = 15;
				break;
			case 24:
				t = 16;
				break;
			case 101:
			case 103:
				t = 6;
				break;
			case 102:
				t = 17;
				break;
			case 104:
			case 105:
				t = 18;
				break;
			}
		}
		return t;
	}

	/**
	 * 21 covers types 0 through 20. Any new type number must stay below this count, or the list's
	 * recycler can fail on it.
	 */
	@Override
	public int getViewTypeCount() {
		return 21;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// -1 is the adapter value for an ignored view type, so these rows are never recycled. They
		// get a bare View, or the view passed in if there is one.
		int messageType = getItemViewType(position);
		if (messageType == -1) {
			return view != null ? view : new View(context);
		}
		MMessage message = messages.get(position);

		TextViewHolder textHolder = null;
		ImageViewHolder imageHolder = null;
		SoundViewHolder soundHolder = null;
		LocalMsgViewHolder localMsgHolder = null;
		RequestCardViewHolder requestCardHolder = null;
		LocationViewHolder locationHolder = null;
		CardViewHolder cardHolder = null;
		JobViewHolder jobHolder = null;
		PraiseViewHolder praiseHolder = null;
		LocalJobViewHolder localJobHolder = null;
		PerfectViewHolder perfectHolder = null;
		GifViewHolder gifHolder = null;

		// 首先判断布局是否为空,初始化各个变量
		if (view == null) {
			// Each case builds its holder and lets the inflate method attach it as the view tag.
			// The second switch below reads the tag back on reuse, so the two switches must list
			// the same type groups.
			switch (messageType) {
			case 0:
			case 1:
				textHolder = new TextViewHolder();
				view = inflateTextItem(textHolder, messageType);
				break;
			case 2:
			case 3:
				imageHolder = new ImageViewHolder();
				view = inflateImageItem(imageHolder, messageType);
				break;
			case 4:
			case 5:
				soundHolder = new SoundViewHolder();
				view = inflateSoundItem(soundHolder, messageType);
				break;
			case 8:
			case 9:
				locationHolder = new LocationViewHolder();
				view = inflateLocationItem(locationHolder, messageType);
				break;
			case 10:
			case 11:
				cardHolder = new CardViewHolder();
				view = inflateCardItem(cardHolder, messageType);
				break;
			case 12:
			case 13:
				jobHolder = new JobViewHolder();
				view = inflateJobItem(jobHolder, messageType);
				break;
			case 19:
			case 20:
				gifHolder = new GifViewHolder();
				view = inflateGifItem(gifHolder, messageType);
				break;
			case 6:
			case 14:
			case 15:
				localMsgHolder = new LocalMsgViewHolder();
				view = inflateLocalMsgItem(localMsgHolder);
				break;
			case 7:
				requestCardHolder = new RequestCardViewHolder();
				view = inflateRequestCardItem(requestCardHolder);
				break;
			case 16:
				praiseHolder = new PraiseViewHolder();
				view = inflatePraiseItem(praiseHolder);
				break;
			case 18:
				perfectHolder = new PerfectViewHolder();
				view = inflatePerfectItem(perfectHolder, messageType);
				break;
			case 17:
				localJobHolder = new LocalJobViewHolder();
				view = inflateLocalJobItem(localJobHolder);
				break;
			}
		} else {
			// The cast is correct only because the list reuses a view solely for rows of the same
			// type that first inflated it.
			switch (messageType) {
			case 0:
			case 1:
				textHolder = (TextViewHolder) view.getTag();
				break;
			case 2:
			case 3:
				imageHolder = (ImageViewHolder) view.getTag();
				break;
			case 4:
			case 5:
				soundHolder = (SoundViewHolder) view.getTag();
				break;
			case 8:
			case 9:
				locationHolder = (LocationViewHolder) view.getTag();
				break;
			case 10:
			case 11:
				cardHolder = (CardViewHolder) view.getTag();
				break;
			case 12:
			case 13:
				jobHolder = (JobViewHolder) view.getTag();
				break;
			case 19:
			case 20:
				gifHolder = (GifViewHolder) view.getTag();
				break;
			case 6:
			case 14:
			case 15:
				localMsgHolder = (LocalMsgViewHolder) view.getTag();
				break;
			case 7:
				requestCardHolder = (RequestCardViewHolder) view.getTag();
				break;
			case 16:
				praiseHolder = (PraiseViewHolder) view.getTag();
				break;
			case 18:
				perfectHolder = (PerfectViewHolder) view.getTag();
				break;
			case 17:
				localJobHolder = (LocalJobViewHolder) view.getTag();
				break;
			}
		}

		// Exactly one holder variable is non-null at this point, the one matching messageType, and
		// each case passes only that holder on.
		switch (messageType) {
		case 0:
		case 1:
			bindTextItem(messageType, message, textHolder, position);
			break;
		case 2:
		case 3:
			bindImageItem(messageType, message, imageHolder, position);
			break;
		case 4:
		case 5:
			bindSoundItem(messageType, message, soundHolder, position);
			break;
		case 8:
		case 9:
			bindLocationItem(messageType, message, locationHolder, position);
			break;
		case 10:
		case 11:
			bindCardItem(messageType, message, cardHolder, position);
			break;
		case 12:
		case 13:
			bindJobItem(messageType, message, jobHolder, position);
			break;
		case 19:
		case 20:
			bindGifItem(messageType, message, gifHolder, position);
			break;
		// Types 6, 14 and 15 share the local-message layout but fill its text differently. Type 6
		// renders ContentText as HTML.
		case 6:
			localMsgHolder.contentText.setText(Html.fromHtml(message
					.getContent(ContentText.class).text));
			break;
		case 18:
			bindPerfectItem(position, perfectHolder);
			break;
		case 7:
			bindRequestCard(message, requestCardHolder);
			break;
		case 14:
			// A missing ExchangeCard leaves whatever text the reused row held before.
			ExchangeCard content = message.getContent(ExchangeCard.class);
			if (content != null) {
				localMsgHolder.contentText.setText("你已与" + content.userView.name
						+ "成功交换名片");
			}
			break;
		case 15:
			ContentText certitext = message.getContent(ContentText.class);
			if (certitext != null) {
				localMsgHolder.contentText.setText(certitext.text);
			}
			break;
		case 16:
			bindPraiseItem(message, praiseHolder);
			break;

		case 17:
			bindLocalJobItem(message, localJobHolder);
			break;
		}
		return view;
	}

	/**
	 * Inflating with a null parent drops the layout_* attributes of the XML root. Only the
	 * right-hand (sent, type 1) layout has resend and arrived-time views; on left layouts those
	 * holder fields stay null, and bindTextItem only reaches them when type is 1.
	 */
	private View inflateTextItem(TextViewHolder holder, int type) {
		View view;
		if (type == 1) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_chat_text_right, null);
			// 点感叹号重发消息用到
			holder.resendView = view.findViewById(R.id.layout_resend);
			// 已发送但未读的小时间
			holder.arrivedTimeText = (TextView) view.findViewById(R.id.arrived_time);
			holder.arrivedLayout = view.findViewById(R.id.layout_arrived_time);
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_chat_text_left, null);
		}
		holder.headImage = (ImageView) view.findViewById(R.id.iv_userhead);
		holder.contentText = (EmojiconTextView) view.findViewById(R.id.tv_chatcontent);
		holder.timeText = (TextView) view.findViewById(R.id.text_show_time);
		// 发送消息的progressbar
		holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
		view.setTag(holder);
		return view;
	}

	/**
	 * Same pattern as inflateTextItem: only type 3 (sent image) fills resendView, arrivedTimeText
	 * and arrivedLayout. contentLayout is the click and long-press target.
	 */
	private View inflateImageItem(ImageViewHolder holder, int type) {
		View view;
		if (type == 3) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_chat_image_right, null);
			// 点感叹号重发消息用到
			holder.resendView = view.findViewById(R.id.layout_resend);
			// 已发送但未读的小时间
			holder.arrivedTimeText = (TextView) view.findViewById(R.id.arrived_time);
			holder.arrivedLayout = view.findViewById(R.id.layout_arrived_time);
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_chat_image_left, null);
		}
		holder.timeText = (TextView) view.findViewById(R.id.text_show_time);
		holder.headImage = (ImageView) view.findViewById(R.id.iv_userhead);
		holder.contentLayout = view.findViewById(R.id.layout_content);
		holder.chatImage = (ImageView) view.findViewById(R.id.chat_image);
		holder.bubbleImage = (ImageView) view.findViewById(R.id.bubble_image);
		holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
		view.setTag(holder);
		return view;
	}

	/**
	 * The sent layout (type 5) gets the resend and arrived-time views. The received layout gets
	 * newImage instead, the unread marker that bindSoundItem toggles from getReadStatus.
	 */
	private View inflateSoundItem(SoundViewHolder holder, int type) {
		View view;
		if (type == 5) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_chat_sound_right, null);
			// 点感叹号重发消息用到
			holder.resendView = view.findViewById(R.id.layout_resend);
			holder.arrivedTimeText = (TextView) view.findViewById(R.id.arrived_time);
			holder.arrivedLayout = view.findViewById(R.id.layout_arrived_time);
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_chat_sound_left, null);
			// 未读的小红点
			holder.newImage = (ImageView) view.findViewById(R.id.chat_new);
		}
		holder.durationText = (TextView) view.findViewById(R.id.text_duration);
		holder.playImage = (ImageView) view.findViewById(R.id.image_play);
		holder.timeText = (TextView) view.findViewById(R.id.text_show_time);
		holder.headImage = (ImageView) view.findViewById(R.id.iv_userhead);
		holder.contentLayout = view.findViewById(R.id.layout_content);
		holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
		view.setTag(holder);
		return view;
	}

	/**
	 * Shared by row types 6, 14 and 15; only a single text view is looked up.
	 */
	private View inflateLocalMsgItem(LocalMsgViewHolder holder) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_chat_local_msg, null);
		holder.contentText = (TextView) view.findViewById(R.id.content);
		view.setTag(holder);
		return view;
	}

	/**
	 * exchangeText is the button-like text whose colour and clickability bindRequestCard sets by
	 * friendship.
	 */
	private View inflateRequestCardItem(RequestCardViewHolder holder) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_chat_request_card, null);
		holder.contentText = (TextView) view.findViewById(R.id.content);
		holder.exchangeText = (TextView) view.findViewById(R.id.exchange_tv);
		view.setTag(holder);
		return view;
	}

	/**
	 * Type 9 is the sent location row. locationImage serves as both the click target and the
	 * long-press target.
	 */
	private View inflateLocationItem(LocationViewHolder holder, int type) {
		View view;
		if (type == 9) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_chat_location_right, null);
			// 点感叹号重发消息用到
			holder.resendView = view.findViewById(R.id.layout_resend);
			// 已发送但未读的小时间
			holder.arrivedTimeText = (TextView) view.findViewById(R.id.arrived_time);
			holder.arrivedLayout = view.findViewById(R.id.layout_arrived_time);
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_chat_location_left, null);
		}
		holder.locationImage = (ImageView) view.findViewById(R.id.iv_location);
		holder.headImage = (ImageView) view.findViewById(R.id.iv_userhead);
		holder.locationText = (TextView) view.findViewById(R.id.chat_location_text);
		holder.timeText = (TextView) view.findViewById(R.id.text_show_time);

		view.setTag(holder);
		return view;
	}

	/**
	 * Type 11 is the sent card. contentLayout shows the card whose background bindCardItem swaps
	 * between its left and right drawables.
	 */
	private View inflateCardItem(CardViewHolder holder, int type) {
		View view;
		if (type == 11) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_chat_card_right, null);
			// 点感叹号重发消息用到
			holder.resendView = view.findViewById(R.id.layout_resend);
			// 已发送但未读的小时间
			holder.arrivedTimeText = (TextView) view.findViewById(R.id.arrived_time);
			holder.arrivedLayout = view.findViewById(R.id.layout_arrived_time);
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_chat_card_left, null);
		}
		holder.headImage = (ImageView) view.findViewById(R.id.iv_userhead);
		holder.timeText = (TextView) view.findViewById(R.id.text_show_time);
		holder.contentLayout = view.findViewById(R.id.ll_personcard);
		holder.avatarImage = (ImageView) view.findViewById(R.id.iv_avatar);
		holder.nameText = (TextView) view.findViewById(R.id.tv_name);
		holder.corpText = (TextView) view.findViewById(R.id.tv_corp);
		holder.positionText = (TextView) view.findViewById(R.id.tv_position);

		view.setTag(holder);
		return view;
	}

	/**
	 * Type 13 is the sent job card. jobLayout is the tappable area, and its background is swapped
	 * in bindJobItem.
	 */
	private View inflateJobItem(JobViewHolder holder, int type) {
		View view;
		if (type == 13) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_chat_job_right, null);
			// 点感叹号重发消息用到
			holder.resendView = view.findViewById(R.id.layout_resend);
			// 已发送但未读的小时间
			holder.arrivedTimeText = (TextView) view.findViewById(R.id.arrived_time);
			holder.arrivedLayout = view.findViewById(R.id.layout_arrived_time);
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_chat_job_left, null);
		}
		holder.headImage = (ImageView) view.findViewById(R.id.iv_userhead);
		holder.timeText = (TextView) view.findViewById(R.id.text_show_time);
		holder.jobLayout = view.findViewById(R.id.ll_job);
		holder.jobNameText = (TextView) view.findViewById(R.id.tv_job_name);
		holder.corpText = (TextView) view.findViewById(R.id.tv_job_corp);
		holder.detailText = (TextView) view.findViewById(R.id.tv_job_detail);

		view.setTag(holder);
		return view;
	}

	/**
	 * Praise rows have one layout and no sent variant, so no resend or arrived-time views are
	 * looked up.
	 */
	private View inflatePraiseItem(PraiseViewHolder holder) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_chat_praise, null);
		holder.headImage = (ImageView) view.findViewById(R.id.iv_userhead);
		holder.timeText = (TextView) view.findViewById(R.id.text_show_time);
		holder.contentText = (TextView) view.findViewById(R.id.content);
		view.setTag(holder);
		return view;
	}

	/**
	 * Local job rows have no avatar view; only the time label and the job fields are found.
	 */
	private View inflateLocalJobItem(LocalJobViewHolder holder) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_chat_local_job, null);
		holder.timeText = (TextView) view.findViewById(R.id.text_show_time);
		holder.jobLayout = (LinearLayout) view.findViewById(R.id.item_job_layout);
		holder.nameText = (TextView) view.findViewById(R.id.tv_job_name);
		holder.salaryText = (TextView) view.findViewById(R.id.tv_job_salary);
		holder.companyText = (TextView) view.findViewById(R.id.tv_job_company);
		holder.experienceText = (TextView) view.findViewById(R.id.tv_job_experience);
		view.setTag(holder);
		return view;
	}

	/**
	 * Always inflates the left layout; type 18 rows are drawn as incoming.
	 */
	private View inflatePerfectItem(PerfectViewHolder holder, int type) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_chat_perfect_left, null);
		holder.headImage = (ImageView) view.findViewById(R.id.iv_userhead);
		holder.contentText = (TextView) view.findViewById(R.id.tv_chatcontent);
		holder.timeText = (TextView) view.findViewById(R.id.text_show_time);
		view.setTag(holder);
		return view;
	}

	/**
	 * Type 20 is the sent GIF row; type 19 uses the left layout without resend or arrived-time
	 * views.
	 */
	private View inflateGifItem(GifViewHolder holder, int type) {
		View view;
		if (type == 20) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_chat_gif_right, null);
			// 点感叹号重发消息用到
			holder.resendView = view.findViewById(R.id.layout_resend);
			// 已发送但未读的小时间
			holder.arrivedTimeText = (TextView) view.findViewById(R.id.arrived_time);
			holder.arrivedLayout = view.findViewById(R.id.layout_arrived_time);
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_chat_gif_left, null);
		}
		holder.headImage = (ImageView) view.findViewById(R.id.iv_userhead);
		holder.gifImage = (GifImageView) view.findViewById(R.id.item_gif);
		holder.timeText = (TextView) view.findViewById(R.id.text_show_time);
		view.setTag(holder);
		return view;
	}

	/**
	 * For sent text, status 2 hides both indicators and disables long press, status 0 shows the
	 * arrived time, and status 1 shows the resend control. Any other status leaves the reused
	 * row's previous listener and visibility in place.
	 */
	private void bindTextItem(int type, MMessage message, TextViewHolder holder, int position) {
		showTimeLabel(message, holder.timeText);
		loadMessageAvatar(message, holder.headImage);
		if (type == 1) {
			if (message.status == 2) {
				holder.resendView.setVisibility(View.GONE);
				holder.arrivedLayout.setVisibility(View.GONE);

				// The listener is cleared explicitly because a reused row may still carry one
				// bound to an earlier message.
				holder.contentText.setOnLongClickListener(null);
			} else if (message.status == 0) {
				holder.resendView.setVisibility(View.GONE);
				holder.arrivedLayout.setVisibility(View.VISIBLE);
				holder.arrivedTimeText.setText(DateTimeUtils
						.formatHourMinute(message.arrivedTime));
				holder.contentText.setOnLongClickListener(new OnMessageLongClickListener(
						type, message, position));
			} else if (message.status == 1) {
				holder.resendView.setVisibility(View.VISIBLE);
				holder.arrivedLayout.setVisibility(View.GONE);
				holder.resendView.setOnClickListener(new MessageResendClickListener(
						this, message));
				holder.contentText.setOnLongClickListener(new OnMessageLongClickListener(
						type, message, position));
			}
		} else {
			holder.contentText.setOnLongClickListener(new OnMessageLongClickListener(type,
					message, position));
		}
		// The stored text may hold HTML markup; Html.fromHtml turns it into styled spans before
		// display.
		ContentText contentText = message.getContent(ContentText.class);
		holder.contentText.setText(Html.fromHtml(contentText.text));
	}

	/**
	 * Sent images always load from a local path. Received images load from a local file, or are
	 * downloaded when thumbUrl contains "http", and message.status then tracks that download.
	 */
	private void bindImageItem(int type, MMessage message, ImageViewHolder holder,
			int position) {
		showTimeLabel(message, holder.timeText);
		loadMessageAvatar(message, holder.headImage);
		Image image = message.getContent(Image.class);
		String imageUrl = image.thumbUrl;
		if (type == 3) {//发送的图片信息
			// For sent images, thumbUrl is treated as a local file path and decoded on the UI
			// thread at every bind.
			holder.chatImage.setImageBitmap(BitmapFactory.decodeFile(imageUrl));
			ViewGroup.LayoutParams params = holder.chatImage.getLayoutParams();
			//气泡
			holder.bubbleImage.setLayoutParams(params);
			if (message.status == 2) {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.resendView.setVisibility(View.GONE);
				holder.arrivedLayout.setVisibility(View.GONE);
				holder.contentLayout.setOnLongClickListener(null);
			} else if (message.status == 0) {
				holder.progressBar.setVisibility(View.GONE);
				holder.resendView.setVisibility(View.GONE);
				holder.arrivedLayout.setVisibility(View.VISIBLE);
				holder.arrivedTimeText.setText(DateTimeUtils
						.formatHourMinute(message.arrivedTime));
				holder.contentLayout.setOnLongClickListener(new OnMessageLongClickListener(
						type, message, position));
			} else if (message.status == 1) {
				holder.progressBar.setVisibility(View.GONE);
				holder.resendView.setVisibility(View.VISIBLE);
				holder.arrivedLayout.setVisibility(View.GONE);
				holder.resendView.setOnClickListener(new MessageSlotClickListener(
						this, message, position));
				holder.contentLayout.setOnLongClickListener(new OnMessageLongClickListener(
						type, message, position));
			}
			// Set on every sent-image bind whatever the status, unlike the long-press listener.
			holder.contentLayout.setOnClickListener(new MessageRetryClickListener(this, message));
		} else {//接收的图片信息
			// Any thumbUrl without the substring "http" is read as a local file path.
			if (!imageUrl.contains("http")) {
				Log.d("chat", "show thumb");
				holder.progressBar.setVisibility(View.GONE);
				holder.chatImage.setImageBitmap(BitmapFactory.decodeFile(imageUrl));
				ViewGroup.LayoutParams params = holder.chatImage.getLayoutParams();
				holder.bubbleImage.setLayoutParams(params);
				holder.contentLayout.setOnClickListener(new ReceivedImageClickListener(
						this, message));
				holder.contentLayout.setOnLongClickListener(new OnMessageLongClickListener(
						type, message, position));
			} else {
				if (message.status == 2) {
					// Switching to status 3 before the download starts means a later getView for
					// the same message takes the status 3 branch and shows the placeholder, so a
					// second download is not started.
					message.status = 3;
					downloadImageThumb(holder, message, imageUrl);
					holder.contentLayout.setOnLongClickListener(null);
				} else if (message.status == 1) {
					// Status 1 on a received remote image shows the cracked-image drawable;
					// bindCrackedImage attaches a click listener that is given the holder and URL.
					bindCrackedImage(holder, message, imageUrl);
					holder.contentLayout.setOnLongClickListener(new OnMessageLongClickListener(
							type, message, position));
				} else if (message.status == 3) {
					holder.progressBar.setVisibility(View.VISIBLE);
					holder.chatImage.setImageResource(R.drawable.picture_left);
					ViewGroup.LayoutParams params = holder.chatImage.getLayoutParams();
					holder.bubbleImage.setLayoutParams(params);
					holder.contentLayout.setOnClickListener(null);
					holder.contentLayout.setOnLongClickListener(null);
				}
			}
		}
	}

	/**
	 * Sets the duration label and bubble width for both directions. Sent rows switch on status
	 * like the other sent types; received rows show the unread marker while getReadStatus() is 0.
	 */
	private void bindSoundItem(int type, MMessage message, SoundViewHolder holder, int position) {
		showTimeLabel(message, holder.timeText);
		loadMessageAvatar(message, holder.headImage);
		Sound sound = message.getContent(Sound.class);
		int duration = sound.duration;
		// Shows the duration followed by a double-quote mark, for example 7".
		holder.durationText.setText(duration + "\"");

		if (type == 5) {
			if (message.status == 2) {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.resendView.setVisibility(View.GONE);
				holder.arrivedLayout.setVisibility(View.GONE);
				holder.contentLayout.setOnLongClickListener(null);
			} else if (message.status == 0) {
				holder.progressBar.setVisibility(View.GONE);
				holder.resendView.setVisibility(View.GONE);
				holder.arrivedLayout.setVisibility(View.VISIBLE);
				holder.arrivedTimeText.setText(DateTimeUtils
						.formatHourMinute(message.arrivedTime));
				holder.contentLayout.setOnLongClickListener(new OnMessageLongClickListener(
						type, message, position));
			} else if (message.status == 1) {
				holder.progressBar.setVisibility(View.GONE);
				holder.resendView.setVisibility(View.VISIBLE);
				holder.arrivedLayout.setVisibility(View.GONE);
				holder.resendView.setOnClickListener(new MessageIndexClickListener(
						this, message, position));
				holder.contentLayout.setOnLongClickListener(new OnMessageLongClickListener(
						type, message, position));
			}
		} else {
			// newImage is only found in the received layout, which is the only branch that reads
			// it here.
			if (message.getReadStatus() == 0) {
				holder.newImage.setVisibility(View.VISIBLE);
			} else {
				holder.newImage.setVisibility(View.GONE);
			}
			holder.contentLayout.setOnLongClickListener(new OnMessageLongClickListener(type,
					message, position));
		}

		// Example with widthStep 4 and minWidth 120: a 30-second clip gets 30 * 4 + 120 = 240 px.
		// A duration of 0 leaves the width the layout already had.
		if (duration >= 1) {
			ViewGroup.LayoutParams lp = holder.contentLayout.getLayoutParams();
			lp.width = duration * widthStep + minWidth;
			holder.contentLayout.setLayoutParams(lp);
		}
		// Receives the holder as well as the message, so the click handler can reach this row's
		// views.
		holder.contentLayout.setOnClickListener(new SoundMessageClickListener(this, type,
				message, holder));
	}

	/**
	 * Sent rows use the right map drawable and switch on status; received rows use the left one
	 * and always allow long press.
	 */
	private void bindLocationItem(int type, MMessage message,
			LocationViewHolder holder, int position) {
		showTimeLabel(message, holder.timeText);
		loadMessageAvatar(message, holder.headImage);

		GPS gps = message.getContent(GPS.class);
		if (type == 9) {
			holder.locationImage.setBackgroundResource(R.drawable.chat_map_right);
			if (message.status == 2) {
				holder.resendView.setVisibility(View.GONE);
				holder.arrivedLayout.setVisibility(View.GONE);
				holder.locationImage.setOnLongClickListener(null);
			} else if (message.status == 0) {
				holder.resendView.setVisibility(View.GONE);
				holder.arrivedLayout.setVisibility(View.VISIBLE);
				holder.arrivedTimeText.setText(DateTimeUtils
						.formatHourMinute(message.arrivedTime));
				holder.locationImage.setOnLongClickListener(new OnMessageLongClickListener(
						type, message, position));
			} else if (message.status == 1) {
				holder.resendView.setVisibility(View.VISIBLE);
				holder.arrivedLayout.setVisibility(View.GONE);
				holder.resendView.setOnClickListener(new MessageIndexActionListener(
						this, message, position));
				holder.locationImage.setOnLongClickListener(new OnMessageLongClickListener(
						type, message, position));
			}
		} else {
			holder.locationImage.setBackgroundResource(R.drawable.chat_map_left);
			holder.locationImage.setOnLongClickListener(new OnMessageLongClickListener(type,
					message, position));
		}
		// The GPS content is stored on the view's tag for the click listener, which is given only
		// the adapter.
		holder.locationImage.setTag(gps);
		holder.locationImage.setOnClickListener(new MapClickListener(this));
		// addressName is rendered as HTML.
		holder.locationText.setText(Html.fromHtml(gps.addressName));
	}

	/**
	 * Nothing changes when the message has no ExchangeCard, so a reused row keeps its previous
	 * text.
	 */
	private void bindRequestCard(MMessage message,
			RequestCardViewHolder holder) {

		ExchangeCard exchangeCard = message.getContent(ExchangeCard.class);
		if (exchangeCard != null) {
			// A null profile or relationship 0 counts as not a friend. The name then gets a
			// gender-based salutation and the exchange button is orange and clickable; otherwise
			// the bare name is shown and the button is greyed and not clickable.
			if (profile == null || profile.getRelationship() == 0) {
				// 如果不是好友
				holder.contentText.setText(AppInfoUtils.getSalutation(
						exchangeCard.userView.name, exchangeCard.userView.gender)
						+ context.getString(R.string.request_exchange_card));
				holder.exchangeText.setTextColor(context.getResources().getColor(
						R.color.login_orange));
				holder.exchangeText.setClickable(true);
				holder.exchangeText.setOnClickListener(new MessageClickListener(this, message));
			} else {
				holder.contentText.setText(exchangeCard.userView.name
						+ context.getString(R.string.request_exchange_card));
				holder.exchangeText.setTextColor(context.getResources().getColor(
						R.color.title_color_2));
				holder.exchangeText.setClickable(false);
			}
			holder.exchangeText.setText(R.string.want_exchange_card);
		}
	}

	/**
	 * Sets the card background by direction and status handling for sent cards, then fills the
	 * card's avatar, name, position and company from the SimpleUserView content.
	 */
	private void bindCardItem(int type, MMessage message, CardViewHolder holder,
			int position) {
		showTimeLabel(message, holder.timeText);
		loadMessageAvatar(message, holder.headImage);
		SimpleUserView cardView = message.getContent(SimpleUserView.class);
		if (type == 11) {
			holder.contentLayout.setBackgroundResource(R.drawable.chat_personcard_right);
			if (message.status == 2) {
				holder.resendView.setVisibility(View.GONE);
				holder.arrivedLayout.setVisibility(View.GONE);
				holder.contentLayout.setOnLongClickListener(null);
			} else if (message.status == 0) {
				holder.resendView.setVisibility(View.GONE);
				holder.arrivedLayout.setVisibility(View.VISIBLE);
				holder.arrivedTimeText.setText(DateTimeUtils
						.formatHourMinute(message.arrivedTime));
				holder.contentLayout.setOnLongClickListener(new OnMessageLongClickListener(
						type, message, position));
			} else if (message.status == 1) {
				holder.resendView.setVisibility(View.VISIBLE);
				holder.arrivedLayout.setVisibility(View.GONE);
				holder.resendView.setOnClickListener(new MessageActionClickListener(
						this, message, position));
				holder.contentLayout.setOnLongClickListener(new OnMessageLongClickListener(
						type, message, position));
			}
		} else {
			holder.contentLayout.setBackgroundResource(R.drawable.chat_personcard_left);
			holder.contentLayout.setOnLongClickListener(new OnMessageLongClickListener(type,
					message, position));
		}

		holder.contentLayout.setOnClickListener(new UserViewClickListener(this, cardView));
		// Decoded here as well as in the avatar methods because the card's own avatar needs it as
		// the placeholder and error image.
		if (defaultAvatar == null) {
			defaultAvatar = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.head_default);
		}
		// With no card content, only the avatar is reset; the name, company and position views
		// keep what the reused row last showed.
		if (cardView == null) {
			holder.avatarImage.setImageBitmap(defaultAvatar);
		} else {
			// The masked avatar URL is used, with defaultAvatar as both the loading and the
			// failure bitmap.
			bitmapLoader.display(holder.avatarImage, cardView.avatarMask, defaultAvatar,
					defaultAvatar);
			String name = AppInfoUtils.getSalutation(cardView.name,
					cardView.gender);
			// Falls back to major when positionName is empty, and to school when corpName is
			// empty.
			String position4job = TextUtils.isEmpty(cardView.positionName) ? cardView.major
					: cardView.positionName;
			String company = TextUtils.isEmpty(cardView.corpName) ? cardView.school
					: cardView.corpName;
			holder.positionText.setText(position4job);
			holder.corpText.setText(company);
			holder.nameText.setText(name);
		}
	}

	/**
	 * Fills the job card and sets its background and status indicators by direction. Tapping it
	 * goes to a JobClickListener built with the Job content.
	 */
	private void bindJobItem(int type, MMessage message, JobViewHolder holder,
			int position) {
		showTimeLabel(message, holder.timeText);
		loadMessageAvatar(message, holder.headImage);
		Job job = message.getContent(Job.class);
		if (type == 13) {
			holder.jobLayout.setBackgroundResource(R.drawable.chat_personcard_right);
			if (message.status == 2) {
				holder.resendView.setVisibility(View.GONE);
				holder.arrivedLayout.setVisibility(View.GONE);
				holder.jobLayout.setOnLongClickListener(null);
			} else if (message.status == 0) {
				holder.resendView.setVisibility(View.GONE);
				holder.arrivedLayout.setVisibility(View.VISIBLE);
				holder.arrivedTimeText.setText(DateTimeUtils
						.formatHourMinute(message.arrivedTime));
				holder.jobLayout.setOnLongClickListener(new OnMessageLongClickListener(
						type, message, position));
			} else if (message.status == 1) {
				holder.resendView.setVisibility(View.VISIBLE);
				holder.arrivedLayout.setVisibility(View.GONE);
				holder.resendView.setOnClickListener(new MessageRowClickListener(
						this, message, position));
				holder.jobLayout.setOnLongClickListener(new OnMessageLongClickListener(
						type, message, position));
			}
		} else {
			holder.jobLayout.setBackgroundResource(R.drawable.chat_personcard_left);
			holder.jobLayout.setOnLongClickListener(new OnMessageLongClickListener(type,
					message, position));
		}

		holder.jobLayout.setOnClickListener(new JobClickListener(this, job));
		holder.jobNameText.setText(Html.fromHtml(job.occupation));
		holder.corpText.setText(Html.fromHtml(job.company));
		// Builds a one-line summary of salary range, work-years label and degree name joined by "
		// | ", for example "salary | years | degree".
		StringBuilder builder = new StringBuilder();
		String salary = AppUtils.getSalaryRangeText(job.salaryMin,
				job.salaryMax);
		builder.append(salary);
		builder.append(" | ");
		builder.append(AppInfoUtils.getWorkYearsLabel(context, job.experience));
		builder.append(" | ");
		builder.append(AppInfoUtils.getDegreeName(job.degree));
		holder.detailText.setText(builder.toString());
	}

	/**
	 * A null Praise content leaves the row's text and avatar as they were.
	 */
	private void bindPraiseItem(MMessage message, PraiseViewHolder holder) {
		showTimeLabel(message, holder.timeText);
		Praise praise = message.getContent(Praise.class);
		if (praise != null) {
			// Friendship is looked up by the praising user's id in the application singleton, not
			// taken from profile, since the praiser can be someone other than the chat partner.
			boolean isFriend = JMessageApplication.getInstance().isFriend(
					praise.userView.userId);
			String userName = isFriend ? praise.userView.name : AppInfoUtils
					.getSalutation(praise.userView.name, praise.userView.gender);
			// Wraps the label name in # marks before it is formatted into the praise_content
			// string together with the user's name.
			String label = "#" + praise.labelName + "#";
			holder.contentText.setText(Html.fromHtml(String.format(
					context.getString(R.string.praise_content), userName,
					label)));
			loadUserAvatar(praise.userView, holder.headImage, isFriend);
		}
	}

	/**
	 * Shows job fields as plain text, unlike bindJobItem, which renders occupation and company as
	 * HTML.
	 */
	private void bindLocalJobItem(MMessage message,
			LocalJobViewHolder holder) {
		showTimeLabel(message, holder.timeText);
		Job job = message.getContent(Job.class);
		if (job != null) {
			holder.nameText.setText(job.occupation);
			holder.salaryText.setText(AppUtils.getSalaryRangeText(job.salaryMin,
					job.salaryMax));
			holder.companyText.setText(job.company);
			holder.experienceText.setText(AppInfoUtils.getWorkYearsLabel(context,
					job.experience) + " | " + AppInfoUtils.getDegreeName(job.degree));
			holder.jobLayout.setOnClickListener(new JobActionClickListener(this, job));
		}
	}

	/**
	 * Reads the message by position itself rather than taking it from getView. If the user's
	 * profile already has info, a plain-text prompt is shown; otherwise a tappable link carrying
	 * the row position is appended.
	 */
	private void bindPerfectItem(int position,
			PerfectViewHolder holder) {

		MMessage message = messages.get(position);
		showTimeLabel(message, holder.timeText);
		loadMessageAvatar(message, holder.headImage);
		ContentText contentText = message.getContent(ContentText.class);
		if (AppInfoUtils.hasProfileInfo(AppSession.globalInfo)) {
			// Plain text only, with no link or movement method set.
			holder.contentText.setText(contentText.text + "去完善");
		} else {
			// Tags the text view with the position, the same index that is formatted into the link
			// markup below.
			holder.contentText.setTag(position);
			// The position is formatted into the perfect_link resource and the result is parsed as
			// HTML, so the link's URL text is what MessageLinkSpan later reads back as a list
			// index.
			holder.contentText.setText(Html.fromHtml(contentText.text
					+ String.format(context.getString(R.string.perfect_link),
							position)));
			// Without LinkMovementMethod, taps on the clickable spans would not reach their
			// onClick.
			holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = holder.contentText.getText();
			// Html.fromHtml normally returns a Spanned; the span rewrite is skipped if the text
			// view holds a non-Spannable sequence.
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) holder.contentText.getText();
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				// clearSpans removes every span from the copy. Only the URL spans (swapped for
				// MessageLinkSpan) and the foreground colours are put back, so any other HTML
				// styling is dropped.
				style.clearSpans();
				// Spans are read from the original text while the copy is rewritten, so start and
				// end offsets carry over unchanged.
				URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
				for (URLSpan span : urlSpans) {
					MessageLinkSpan myURLSpan = new MessageLinkSpan(
							span.getURL());
					style.setSpan(myURLSpan, sp.getSpanStart(span),
							sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				ForegroundColorSpan[] colorSpans = sp.getSpans(0, end,
						ForegroundColorSpan.class);
				for (ForegroundColorSpan span : colorSpans) {
					style.setSpan(span, sp.getSpanStart(span),
							sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// Replaces the text a second time with the rebuilt spans, which routes link taps
				// to MessageLinkSpan rather than opening a URL.
				holder.contentText.setText(style);
			}
		}
	}

	/**
	 * Resolves the GIF by its gid as a drawable resource name in this package, then sets the
	 * sent-row indicators by status like the other sent types.
	 */
	private void bindGifItem(int type, MMessage message, GifViewHolder holder,
			int position) {
		showTimeLabel(message, holder.timeText);
		loadMessageAvatar(message, holder.headImage);

		Gif gif = message.getContent(Gif.class);
		// getIdentifier returns 0 when no drawable has that name.
		int resId = context.getResources().getIdentifier(gif.gid, "drawable",
				context.getPackageName());
		// If the name is not found, the image view keeps whatever image the reused row had.
		if (resId != 0) {
			holder.gifImage.setImageResource(resId);
		}
		if (type == 20) {
			if (message.status == 2) {
				holder.resendView.setVisibility(View.GONE);
				holder.arrivedLayout.setVisibility(View.GONE);
				holder.gifImage.setOnLongClickListener(null);
			} else if (message.status == 0) {
				holder.resendView.setVisibility(View.GONE);
				holder.arrivedLayout.setVisibility(View.VISIBLE);

				holder.arrivedTimeText.setText(DateTimeUtils
						.formatHourMinute(message.arrivedTime));
				holder.gifImage.setOnLongClickListener(new OnMessageLongClickListener(
						type, message, position));
			} else if (message.status == 1) {
				holder.resendView.setVisibility(View.VISIBLE);
				holder.arrivedLayout.setVisibility(View.GONE);
				holder.resendView.setOnClickListener(new MessagePositionClickListener(
						this, message, position));
				holder.gifImage.setOnLongClickListener(new OnMessageLongClickListener(
						type, message, position));
			}
		} else {
			holder.gifImage.setOnLongClickListener(new OnMessageLongClickListener(type,
					message, position));
		}

	}

	/**
	 * Visibility is set on both branches because rows are reused; only showTime equal to 1 shows
	 * the label, and every other value hides it.
	 */
	private void showTimeLabel(MMessage message, TextView timeLabel) {
		if (message.showTime == 1) {
			timeLabel.setVisibility(View.VISIBLE);
			timeLabel.setText(DateTimeUtils.formatMessageTime(message.time));
		} else {
			timeLabel.setVisibility(View.GONE);
		}
	}

	/**
	 * Sent rows show the current user's full avatar when writing to the assistant or when the
	 * partner's relationship is non-zero, and the masked avatar otherwise. Received rows show the
	 * assistant drawable for id 9999999, the default for a null profile, and otherwise the masked
	 * or full profile avatar by relationship.
	 */
	private void loadMessageAvatar(MMessage message, ImageView imageView) {
		// 9999999 为小助手
		if (message.from == AppSession.userId) {
			if (9999999 == message.to) {
				bitmapLoader.display(imageView, AppSession.globalInfo.getAvatar());
			} else if (profile != null && profile.getRelationship() != 0) {
				bitmapLoader.display(imageView, AppSession.globalInfo.getAvatar());
			} else {
				bitmapLoader.display(imageView, AppSession.globalInfo.getAvatarMask());
			}
			// Own avatar clicks get a listener holding only the adapter.
			imageView.setOnClickListener(new CurrentUserClickListener(this));
		} else {
			// Needed before any branch below that passes defaultAvatar as the placeholder.
			if (defaultAvatar == null) {
				defaultAvatar = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.head_default);
			}
			if (9999999 == message.from) {
				// The assistant drawable is decoded again on every bind, and this branch sets no
				// click listener.
				imageView
						.setImageBitmap(BitmapFactory.decodeResource(
								context.getResources(),
								R.drawable.assistant_header));
			} else {
				// With no profile there is nothing to open, so no click listener is attached; a
				// reused view may still hold one from an earlier bind.
				if (profile == null) {
					imageView.setImageBitmap(defaultAvatar);
				} else {
					if (profile.getRelationship() == 0) {
						bitmapLoader.display(imageView, profile.getAvatarMask(),
								defaultAvatar, defaultAvatar);
					} else {
						bitmapLoader.display(imageView, profile.getAvatar(),
								defaultAvatar, defaultAvatar);
					}
					// Set only when a profile exists, after either avatar URL has been chosen.
					imageView.setOnClickListener(new UserIdClickListener(this));
				}
			}

		}
	}

	/**
	 * Shows the full avatar for friends and the masked one otherwise, with defaultAvatar as the
	 * placeholder and error image. Tapping it goes to a listener carrying this SimpleUserView.
	 */
	private void loadUserAvatar(SimpleUserView userView, ImageView imageView,
			boolean isFriend) {
		if (defaultAvatar == null) {
			defaultAvatar = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.head_default);
		}
		if (isFriend) {
			bitmapLoader.display(imageView, userView.avatar, defaultAvatar, defaultAvatar);
		} else {
			bitmapLoader.display(imageView, userView.avatarMask, defaultAvatar, defaultAvatar);
		}
		imageView.setOnClickListener(new UserViewClickListener2(this, userView));
	}

	/**
	 * Text rows. resendView, arrivedTimeText and arrivedLayout are null for the left layout.
	 */
	static final class TextViewHolder {
		public ImageView headImage;
		public EmojiconTextView contentText;
		public TextView timeText;
		public ProgressBar progressBar;
		public View resendView;
		public TextView arrivedTimeText;
		public View arrivedLayout;
	}

	/**
	 * Image rows. The three sent-only fields are null on received rows; progressBar exists on both
	 * sides.
	 */
	static final class ImageViewHolder {
		public TextView timeText;
		public ImageView headImage;
		public View contentLayout;
		public ImageView chatImage;
		public ImageView bubbleImage;
		
		public View resendView;
		public TextView arrivedTimeText;
		public View arrivedLayout;
		public ProgressBar progressBar;
	}

	/**
	 * GIF rows. The sent-only fields are filled only for type 20.
	 */
	static final class GifViewHolder {
		public TextView timeText;
		public ImageView headImage;
		public GifImageView gifImage;
		public View resendView;
		public TextView arrivedTimeText;
		public View arrivedLayout;
	}

	/**
	 * Voice rows. newImage exists only on received rows and the resend and arrived fields only on
	 * sent rows, so each side has some null fields.
	 */
	static final class SoundViewHolder {
		public ImageView headImage;
		public ImageView playImage;
		public TextView durationText;
		public TextView timeText;
		public View contentLayout;
		public ImageView newImage;
		
		public View resendView;
		public TextView arrivedTimeText;
		public View arrivedLayout;
		public ProgressBar progressBar;
	}

	/**
	 * Card rows. avatarImage is the card's own avatar, separate from the sender's headImage.
	 */
	static final class CardViewHolder {
		public ImageView headImage;
		public View contentLayout;
		public ImageView avatarImage;
		public TextView timeText;
		public TextView nameText;
		public TextView corpText;
		public TextView positionText;
		
		public View resendView;
		public TextView arrivedTimeText;
		public View arrivedLayout;
	}

	/**
	 * Job card rows. The sent-only fields are filled for type 13 alone.
	 */
	static final class JobViewHolder {
		public ImageView headImage;
		public View jobLayout;
		public TextView timeText;
		public TextView jobNameText;
		public TextView corpText;
		public TextView detailText;
		
		public View resendView;
		public TextView arrivedTimeText;
		public View arrivedLayout;
	}

	/**
	 * Holder shared by types 6, 14 and 15.
	 */
	static final class LocalMsgViewHolder {
		public TextView contentText;

	}

	/**
	 * Holder for type 18; its text view may carry a link and a position tag.
	 */
	static final class PerfectViewHolder {
		public ImageView headImage;
		public TextView timeText;
		public TextView contentText;
	}

	/**
	 * Local job rows. jobLayout is a LinearLayout because inflateLocalJobItem casts it that way.
	 */
	static final class LocalJobViewHolder {
		public LinearLayout jobLayout;
		public TextView timeText;
		public TextView nameText;
		public TextView salaryText;
		public TextView companyText;
		public TextView experienceText;
	}

	/**
	 * Praise rows: the avatar shows the praiser, not the message sender.
	 */
	static final class PraiseViewHolder {
		public ImageView headImage;
		public TextView timeText;
		public TextView contentText;
	}

	/**
	 * Request-card rows: the prompt text plus the exchange action text.
	 */
	static final class RequestCardViewHolder {
		public TextView contentText;
		public TextView exchangeText;
	}

	/**
	 * Location rows. The sent-only fields are filled only for type 9.
	 */
	static final class LocationViewHolder {
		public ImageView headImage;
		public ImageView locationImage;
		public TextView timeText;
		public TextView locationText;
		public View resendView;
		public TextView arrivedTimeText;
		public View arrivedLayout;
	}

	/**
	 * 给聊天内容中的链接加上超链接,实现点击事件
	 */
	private class MessageLinkSpan extends ClickableSpan {

		/**
		 * Holds the span's URL text, which onClick expects to be a decimal index into messages.
		 */
		private String linkUrl;

		MessageLinkSpan(String url) {
			this.linkUrl = url;
		}

		/**
		 * Parses the URL as a list index and reports the message at that index to linkListener.
		 * Non-numeric text, negative numbers and out-of-range indexes produce no callback, because
		 * the failure is caught or the check fails.
		 */
		@Override
		public void onClick(View widget) {
			Integer id;
			try {
				id = Integer.valueOf(linkUrl);
				// Example: URL "5" reports messages.get(5); "-1" is ignored, and "abc" throws
				// NumberFormatException, which is caught.
				if (id != null && id >= 0) {
					MMessage message = messages.get(id);
					if (linkListener != null) {
						linkListener.onLinkClick(message, widget);
					}
				}
			} catch (NumberFormatException e) {
			} catch (Exception e) {
			}
		}

		/**
		 * Keeps the link colour from the default paint but removes the underline.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}

	}

	/**
	 * Callback type for image taps; the adapter stores it through setImageClickListener.
	 */
	public static interface OnImageClickListener {
		public void onImageClick(MMessage message, ImageView imageView);
	}

	/**
	 * Receives a message and its index in the list; retry computes that index with indexOf.
	 */
	public static interface OnResendListener {
		public void onResend(MMessage message, int position);
	}

	/**
	 * Callback for message actions, given the message and the view involved.
	 */
	public static interface OnMessageActionListener {
		public void onMessageAction(MMessage message, View view);
	}

	/**
	 * Invoked by MessageLinkSpan with the message picked by the link's index and the widget that
	 * was tapped.
	 */
	public static interface OnLinkClickListener {
		public void onLinkClick(MMessage message, View view);
	}

	public void setImageClickListener(OnImageClickListener listener) {
		imageClickListener = listener;
	}

	public void setMessageActionListener(OnMessageActionListener listener) {
		messageActionListener = listener;
	}

	public void setLinkClickListener(OnLinkClickListener listener) {
		linkListener = listener;
	}

	/**
	 * Only rows bound after this call use the new profile; rows on screen keep their avatars and
	 * names until the list rebinds them.
	 */
	public void setProfile(ProfileResponseBean profile) {
		this.profile = profile;
	}

	/**
	 * Opens the other-person page, passing the id under the "userId" extra.
	 */
	void openPersonPage(int userId) {
		Intent intent = new Intent(context, OtherPersonPageActivity.class);
		intent.putExtra("userId", userId);
		context.startActivity(intent);
	}

	/**
	 * Opens the chance detail screen with the id under the "jobId" extra.
	 */
	final void openChanceDetail(int jobId) {
		Intent intent = new Intent(context, ChanceDetailActivity.class);
		intent.putExtra("jobId", jobId);
		context.startActivity(intent);
	}

	/**
	 * Nulls the shared static default avatar, so the next bind in any adapter instance decodes
	 * head_default again.
	 */
	public void releaseResources() {
		if (defaultAvatar != null) {
			if (defaultAvatar.isRecycled()) {
				defaultAvatar.recycle();
			}
			defaultAvatar = null;
		}
	}

	public void setResendListener(OnResendListener listener) {
		resendListener = listener;
	}

	/**
	 * Hands the message and its list position to the resend listener, if one is set.
	 */
	void retry(MMessage message) {
		// indexOf compares with equals and returns -1 if the message is no longer in the list, and
		// that -1 is passed on as is. Without a listener the call does nothing.
		if (resendListener != null) {
			resendListener.onResend(message, messages.indexOf(message));
		}
	}

	/**
	 * 处理裂图
	 */
	void bindCrackedImage(ImageViewHolder holder, MMessage message,
			String imageUrl) {
		// Hides the spinner and shows the crack drawable, sized like the image view, then makes
		// the row clickable again with a listener that is given the holder, message and URL.
		holder.progressBar.setVisibility(View.GONE);
		holder.chatImage.setImageResource(R.drawable.crack_left);
		ViewGroup.LayoutParams params = holder.chatImage.getLayoutParams();
		holder.bubbleImage.setLayoutParams(params);
		holder.contentLayout.setOnClickListener(new HolderMessageClickListener(this, holder,
				message, imageUrl));
	}

	/**
	 * 下载接收到的图片缩略图
	 */
	final void downloadImageThumb(ImageViewHolder holder, MMessage message,
			String imageUrl) {
		// Shows the placeholder and spinner, and removes the click listener so the row cannot be
		// tapped mid-load, before handing the URL to the ImageLoader singleton.
		// ThumbnailLoadListener receives the message and holder for the result.
		holder.progressBar.setVisibility(View.VISIBLE);
		Log.d("chat", "download thumb");
		holder.chatImage.setImageResource(R.drawable.picture_left);
		ViewGroup.LayoutParams params = holder.chatImage.getLayoutParams();
		holder.bubbleImage.setLayoutParams(params);
		holder.contentLayout.setOnClickListener(null);
		ImageLoader.getInstance()
				.loadImage(imageUrl, new ThumbnailLoadListener(this, message, holder,
						imageUrl));
	}

	/**
	 * 图片预览
	 */
	void openImagePreview(MMessage message) {
		// The list is cast to Serializable, so the owner's list must be a serializable
		// implementation. The whole conversation goes under "messages" and the tapped message
		// under "cur_message".
		Intent intent = new Intent(context, ImagePreviewActivity.class);
		intent.putExtra("messages", (Serializable) messages);
		intent.putExtra("cur_message", message);
		context.startActivity(intent);
	}
}
