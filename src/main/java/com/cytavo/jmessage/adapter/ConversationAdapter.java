package com.cytavo.jmessage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.JMessageApplication;
import com.cytavo.jmessage.bean.ConversationBean;
import com.cytavo.jmessage.mqtt.model.ContentText;
import com.cytavo.jmessage.mqtt.model.ExchangeCard;
import com.cytavo.jmessage.mqtt.model.GPS;
import com.cytavo.jmessage.mqtt.model.Job;
import com.cytavo.jmessage.mqtt.model.Praise;
import com.cytavo.jmessage.mqtt.model.SimpleUserView;
import com.cytavo.jmessage.utils.AppInfoUtils;
import com.cytavo.jmessage.utils.CircleImageView;
import com.cytavo.jmessage.utils.DateTimeUtils;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 会话列表适配器
 */
public class ConversationAdapter extends BaseAdapter {

	private Context context;

	private List<ConversationBean> conversations;

	private FinalBitmap bitmapLoader;

	private boolean useJobInfo;

	/**
	 * Shared by every instance. It is decoded on the first getView and kept until
	 * recycleDefaultAvatar sets it to null.
	 */
	private static Bitmap defaultAvatar;

	public ConversationAdapter(Context context, List<ConversationBean> conversations, FinalBitmap bitmapLoader,
			boolean useJobInfo) {
		super();
		this.context = context;
		this.conversations = conversations;
		this.bitmapLoader = bitmapLoader;
		this.useJobInfo = useJobInfo;
	}

	@Override
	public int getCount() {
		return conversations.size();
	}

	@Override
	public Object getItem(int position) {
		return conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A row shows the avatar, time, title, two subtitle lines, a summary chosen by message type,
	 * and an unread badge. The holder is set up first, so a reused row keeps its bound views.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConversationViewHolder holder;
		try {
			if (convertView == null) {
				holder = new ConversationViewHolder();

				convertView = LayoutInflater.from(context).inflate(R.layout.talklist_item, null);
				holder.avatarView = (CircleImageView) convertView.findViewById(R.id.talk_item_header);
				holder.timeView = (TextView) convertView.findViewById(R.id.talkitem_time);
				holder.titleView = (TextView) convertView.findViewById(R.id.talkitem_title);
				holder.positionView = (TextView) convertView.findViewById(R.id.talkitem_position);
				holder.companyView = (TextView) convertView.findViewById(R.id.talkitem_company);
				holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.talkitem_content);
				holder.unreadCountView = (TextView) convertView.findViewById(R.id.talkitem_count_notread);
				convertView.setTag(holder);
			} else {
				holder = (ConversationViewHolder) convertView.getTag();
			}

			final ConversationBean bean = conversations.get(position);
			// 头像
			if (defaultAvatar == null) {
				defaultAvatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.head_default);
			}
			// When to equals 9999999 the row always shows the assistant header, decoded on each
			// bind. The image loader is never used for it.
			if (9999999 == bean.to) {
				holder.avatarView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
						R.drawable.assistant_header));
			} else if (bean.toUserInfo == null) {
				holder.avatarView.setImageBitmap(defaultAvatar);
			} else {

				// Relationship 0 shows the masked avatar and any other value shows the real one.
				// The default avatar is both the placeholder and the failure image.
				if (bean.toUserInfo.getRelationship() == 0) {
					bitmapLoader.display(holder.avatarView, bean.toUserInfo.getAvatarMask(), defaultAvatar,
							defaultAvatar);
				} else {
					bitmapLoader.display(holder.avatarView, bean.toUserInfo.getAvatar(), defaultAvatar, defaultAvatar);
				}
			}

			// 时间
			holder.timeView.setText(DateTimeUtils.formatMessageTime(bean.time));

			// 姓名和职位信息
			if (bean.job != null && !useJobInfo) {
				holder.titleView.setText(bean.job.occupation);
				holder.positionView.setVisibility(View.GONE);
				holder.companyView.setText(bean.job.company);
			} else {
				// Shown again first because a reused row may have hidden it in the job branch.
				holder.positionView.setVisibility(View.VISIBLE);
				// 小助手会话
				if (9999999 == bean.to) {
					holder.titleView.setText(context.getString(R.string.assistant));
					holder.positionView.setVisibility(View.GONE);
					holder.companyView.setVisibility(View.GONE);

				} else if (bean.toUserInfo == null) {
					holder.positionView.setVisibility(View.VISIBLE);
					holder.companyView.setVisibility(View.VISIBLE);
					holder.positionView.setText("");
					holder.companyView.setText("");

				} else {
					holder.positionView.setVisibility(View.VISIBLE);
					holder.companyView.setVisibility(View.VISIBLE);

					// Relationship 0 shows a salutation built from name and gender instead of the
					// name, matching the masked avatar.
					if (bean.toUserInfo.getRelationship() == 0) {
						holder.titleView.setText(AppInfoUtils.getSalutation(bean.toUserInfo.getName(),
								bean.toUserInfo.getGender()));
					} else {
						holder.titleView.setText(bean.toUserInfo.getName());
					}
					// Falls back to major when the position name is empty, and to school when the
					// company name is empty.
					holder.positionView.setText(TextUtils.isEmpty(bean.toUserInfo.getPositionName()) ? bean.toUserInfo
							.getMajor() : bean.toUserInfo.getPositionName());
					holder.companyView.setText(TextUtils.isEmpty(bean.toUserInfo.getCorpName()) ? bean.toUserInfo
							.getSchool() : bean.toUserInfo.getCorpName());

				}
			}

			// 内容
			switch (bean.message.contentType) {
			case 11:
			case 101:
				ContentText text = bean.message.getContent(ContentText.class);
				holder.contentView.setText(Html.fromHtml(text.text));
				break;

			case 12:
				holder.contentView.setText("[语音]");
				break;

			case 13:
				holder.contentView.setText("[图片]");
				break;

			case 15:
				GPS gps = bean.message.getContent(GPS.class);
				// A missing GPS payload still shows the place label, with nothing after it.
				holder.contentView.setText("[地点]" + (gps == null ? "" : gps.addressName));
				break;

			case 18:
				holder.contentView.setText("[表情]");
				break;

			case 21:
				ExchangeCard cardAsk = bean.message.getContent(ExchangeCard.class);
				if (cardAsk != null) {
					holder.contentView.setText("[请求交换名片]");
				}
				break;

			case 22:
				ExchangeCard cardSucc = bean.message.getContent(ExchangeCard.class);
				if (cardSucc != null) {
					holder.contentView.setText("你已与" + cardSucc.userView.name + "成功交换名片");
				}
				break;

			case 23:
				ContentText vpText = bean.message.getContent(ContentText.class);
				if (vpText != null) {
					holder.contentView.setText(vpText.text);
				}
				break;

			case 24:
				Praise praise = bean.message.getContent(Praise.class);
				if (praise != null) {
					// Friends are shown by name and others by salutation. With labelName "Java"
					// the text ends in "赞了你的亮点#Java#".
					String gender = JMessageApplication.getInstance().isFriend(praise.userView.userId) ? praise.userView.name :
									AppInfoUtils.getSalutation(praise.userView.name,praise.userView.gender);
					holder.contentView.setText(gender + "赞了你的亮点" + "#" + praise.labelName + "#");
				}
				break;

			case 16:
				SimpleUserView userView = bean.message.getContent(SimpleUserView.class);
				// Starts with the card label, so a missing payload shows the label alone.
				// Otherwise it appends salutation, a space, title or major, " | ", then company or
				// school.
				StringBuilder sb = new StringBuilder("[名片]");
				if (userView != null) {
					String corpOrProjectName = TextUtils.isEmpty(userView.corpName) ? userView.school
							: userView.corpName;
					String jobTitle = TextUtils.isEmpty(userView.positionName) ? userView.major
							: userView.positionName;
					sb.append(AppInfoUtils.getSalutation(userView.name, userView.gender)).append(" ").append(jobTitle)
							.append(" | ").append(corpOrProjectName);
				}

				holder.contentView.setText(sb.toString());
				break;

			case 17:
				Job job = bean.message.getContent(Job.class);

				// Same pattern for jobs, giving "[机会]occupation | company", or just "[机会]" without
				// a payload.
				StringBuilder sb2 = new StringBuilder("[机会]");
				if (job != null) {
					sb2.append(job.occupation).append(" | ").append(job.company);
				}

				holder.contentView.setText(sb2.toString());
				break;

			default:
				break;
			}

			// 未读
			if (bean.count > 0) {
				holder.unreadCountView.setVisibility(View.VISIBLE);
				// For example, 12 uses talk_item_count_bg_2 and 9 uses talk_item_count_bg_1.
				if (bean.count > 9) {
					holder.unreadCountView.setBackgroundResource(R.drawable.talk_item_count_bg_2);
				} else {
					holder.unreadCountView.setBackgroundResource(R.drawable.talk_item_count_bg_1);
				}
				holder.unreadCountView.setText(bean.count + "");
			} else {
				holder.unreadCountView.setVisibility(View.GONE);
			}

		} catch (Exception e) {
		}
		return convertView;
	}

	class ConversationViewHolder {
		CircleImageView avatarView;
		TextView timeView;
		TextView titleView;
		TextView positionView;
		TextView companyView;
		EmojiconTextView contentView;
		TextView unreadCountView;
	}

	/**
	 * Sets the shared default avatar to null, so the next getView decodes it again.
	 */
	public void recycleDefaultAvatar() {
		if (defaultAvatar != null) {
			if (defaultAvatar.isRecycled()) {
				defaultAvatar.recycle();
			}
			defaultAvatar = null;
		}
	}
}
