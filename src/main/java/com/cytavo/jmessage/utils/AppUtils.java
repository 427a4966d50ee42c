/*
 * Static helpers for sign-up and profile screens: input checks, lookups in asset text files, and
 * display strings. Industries are parsed once from an asset into two static collections. Other
 * lookups read their asset through FileUtils on every call and find entries with regular
 * expressions over JSON-like text. Checks come in pairs: a boolean test, and a tip method that
 * returns a string resource text. setupEmailAutoComplete wires an AutoCompleteTextView to
 * MailAutoCompleteAdapter, AtSignInputFilter and MentionTextWatcher.
 */
package com.cytavo.jmessage.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.AutoCompleteTextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.adapter.MailAutoCompleteAdapter;
import com.cytavo.jmessage.bean.Degree;
import com.cytavo.jmessage.bean.response.Industries;
import com.cytavo.jmessage.constants.StoragePaths;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
	/**
	 * Industries whose flag is 0; filled together with industriesByFlag by loadIndustries. Both
	 * are public and mutable.
	 */
	public static ArrayList<Industries> industries = null;
	/**
	 * Industries with a non-zero flag, grouped under that flag.
	 */
	public static HashMap<Integer, ArrayList<Industries>> industriesByFlag;

	/**
	 * 获取支持的行业
	 */
	public static ArrayList<Industries> getIndustries(Context context, int flag) {
		// Only industries is tested, because loadIndustries always fills both collections
		// together.
		if (industries == null) {
			loadIndustries(context);
		}
		// Flag 0 gives the top-level list; any other flag gives its group, or null when no record
		// carries that flag.
		if (flag == 0)
			return industries;
		else
			return industriesByFlag.get(flag);
	}

	/**
	 * The asset holds records split by ";" and fields split by ","; each field is read as id,
	 * name, flag in that order. For example, "5,X,0;7,Y,5" puts id 5 in industries and id 7 in the
	 * group for flag 5. Only id and flag are trimmed. A record with fewer than three fields throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric id or flag throws NumberFormatException.
	 */
	private static void loadIndustries(Context context) {
		String result = FileUtils.readAssetAsString(context,
				StoragePaths.industryFile);
		String[] rs = result.split(";");
		Industries industry;
		industries = new ArrayList<Industries>();
		industriesByFlag = new HashMap<Integer, ArrayList<Industries>>();
		for (int i = 0; i < rs.length; i++) {
			String[] model = rs[i].split(",");
			industry = new Industries();
			industry.id = Integer.parseInt(model[0].trim());
			industry.name = model[1];
			industry.flag = Integer.parseInt(model[2].trim());
			if (industry.flag == 0)
				industries.add(industry);
			else {
				// The first record with a given flag creates its group; later records with that
				// flag append to it.
				if (industriesByFlag.get(industry.flag) == null) {
					ArrayList<Industries> list = new ArrayList<Industries>();
					list.add(industry);
					industriesByFlag.put(industry.flag, list);
				} else {
					industriesByFlag.get(industry.flag).add(industry);
				}
			}
		}
	}

	/**
	 * 确认重复密码与密码一致
	 */
	public static boolean isSameText(Context context, String firstText,
			String secondText) {
		// context is not used. firstText must be non-null; a null secondText gives false.
		return firstText.equals(secondText);
	}

	/**
	 * Asset text kept after the first getIndustryName call.
	 */
	public static String cachedIndustryNames;

	/**
	 * 根据Id取得名称
	 */
	public static String getIndustryName(Context context, int id) {
		// A null or empty cache is read again from the asset, so an empty read is retried on the
		// next call.
		if (TextUtils.isEmpty(cachedIndustryNames)) {
			cachedIndustryNames = FileUtils.readAssetAsString(context,
					StoragePaths.degreeFile);
		}
		return findNameById(cachedIndustryNames, id);
	}

	/**
	 * Id of the industry with this name, from the lists of getIndustries; 0 when none has it.
	 */
	public static int getIndustryId(Context context, String name) {
		// Copies the top-level list so the shared cache is not changed, then appends every group.
		// The first name match in that order wins.
		ArrayList<Industries> all = new ArrayList<Industries>(getIndustries(context, 0));
		for (ArrayList<Industries> list : industriesByFlag.values()) {
			all.addAll(list);
		}
		for (Industries industry : all) {
			if (industry.name.equals(name)) {
				return industry.id;
			}
		}
		return 0;
	}

	public static String getPasswordMismatchTip(Context context,
			String firstText, String secondText) {
		if (!isSameText(context, firstText, secondText)) {
			return context.getString(R.string.verify_pwd_nosame_tip_toast);
		}
		return context.getString(R.string.verify_pwd_nosame_tip_toast);
	}

	/**
	 * Null, whitespace-only text, and the exact text "null" all count as blank; " null " is not
	 * blank, because the "null" test uses the untrimmed value.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().equals("") || str.equals("null");
	}

	public static boolean isValidAccount(Context context, String account) {
		// Length is counted on the untrimmed text and must be 2 to 40; for example, "a" fails and
		// "ab" passes. No character may fall in the blocks isCjkChar tests.
		return !isBlank(account) && account.length() >= 2
				&& account.length() <= 40 && !containsCjk(account);
	}

	/**
	 * 验证账号是否合法
	 */
	public static String getAccountTip(Context context, String account) {
		// Same conditions as isValidAccount; returns null when the account passes.
		if (isBlank(account) || account.length() < 2 || account.length() > 40
				|| containsCjk(account)) {
			return context.getString(R.string.verify_account_tip_toast);
		}
		return null;
	}

	public static String getPhoneAccountTip(Context context, String account) {
		// Returns null when isValidPhone passes.
		if (!isValidPhone(context, account)) {
			return context.getString(R.string.verify_account_tip_toast);
		}
		return null;
	}

	/**
	 * 验证手机号
	 */
	public static boolean isMobileNumber(String mobile) {
		if (mobile == null)
			return false;
		// Only the trimmed length is tested, so any 11 characters pass, digits or not.
		return mobile.trim().length() == 11;
	}

	/**
	 * An empty string gives true because the loop never runs; null throws NullPointerException.
	 */
	public static boolean isLettersOnly(String s) {
		boolean result = true;
		for (int i = 0; i < s.length(); i++) {
			if (!((s.charAt(i) >= 'A' && s.charAt(i) <= 'Z') || (s.charAt(i) >= 'a' && s
					.charAt(i) <= 'z'))) {
				result = false;
				break;
			} else {
				result = true;
			}
		}
		return result;
	}

	public static boolean isValidPhone(Context context, String phone) {
		// Rejects blank input and text made only of ASCII letters, then requires a trimmed length
		// of 11; for example, "1380013800a" passes.
		return !isBlank(phone) && (isBlank(phone) || !isLettersOnly(phone))
				&& isMobileNumber(phone);
	}

	public static String getPhoneTip(Context context, String phone) {
		if (isBlank(phone)) {
			return context.getString(R.string.verify_phone_tip_toast);
		} else if (!isBlank(phone) && isLettersOnly(phone)) {
			return context.getString(R.string.verify_phone_tip_toast);
		} else if (!isMobileNumber(phone)) {
			return context.getString(R.string.verify_phone_tip_toast);
		}
		return context.getString(R.string.verify_phone_tip_toast);
	}

	public static boolean isFilled(Context context, String text) {
		// True exactly when isBlank is false.
		return !isBlank(text) && !isBlank(text);
	}

	/**
	 * 验证输入验证码
	 */
	public static String getAutocodeTip(Context context, String autocode) {
		if (isBlank(autocode) || isBlank(autocode)) {
			return context.getString(R.string.verify_autocode_toast);
		}
		return context.getString(R.string.verify_autocode_toast);
	}

	/**
	 * Beyond ideographs, this also matches general punctuation (such as curly quotes and dashes),
	 * CJK symbols, and halfwidth and fullwidth forms, so those characters also fail the account
	 * and password checks.
	 */
	public static boolean isCjkChar(char c) {
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| block == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}

	/**
	 * Stops at the first match; null input throws, so callers test isBlank first.
	 */
	public final static boolean containsCjk(String sequence) {
		boolean contains = false;
		char[] chars = sequence.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (isCjkChar(chars[i])) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	public static boolean isValidPassword(Context context, String pwd) {
		// Length must be 4 to 20 on the untrimmed text, with no character from the isCjkChar
		// blocks.
		return !isBlank(pwd) && pwd.length() >= 4 && pwd.length() <= 20
				&& !containsCjk(pwd);
	}

	/**
	 * 验证密码
	 */
	public static String getPasswordTip(Context context, String pwd) {

		// Same conditions as isValidPassword; returns null when the password passes.
		if (isBlank(pwd) || pwd.length() < 4 || pwd.length() > 20
				|| containsCjk(pwd)) {
			return context.getString(R.string.verify_pass_toast_t);
		}
		return null;
	}

	public static String getSexualNameById(Context context, int id) {
		// Reads the asset on every call. It returns "" when the asset text is empty, but null when
		// the text exists and has no entry for id.
		String names = FileUtils.readAssetAsString(context,
				StoragePaths.sexualFile);
		if (TextUtils.isEmpty(names)) {
			return "";
		}
		return findNameById(names, id);
	}

	public static int getSexualIdByName(Context context, String name) {
		String names = FileUtils.readAssetAsString(context,
				StoragePaths.sexualFile);
		if (TextUtils.isEmpty(names)) {
			return 0;
		}
		return findIdByName(names, name);
	}

	/**
	 * 薪资范围
	 */
	public static String getSalaryWhiteCollarName(Context context, int id) {
		// Same pattern as getSexualNameById: "" for an empty asset, null for an unknown id.
		String names = FileUtils.readAssetAsString(context,
				StoragePaths.salaryWhiteCollarFile);
		if (TextUtils.isEmpty(names)) {
			return "";
		}
		return findNameById(names, id);
	}

	/**
	 * 可接受的最短工作期限
	 */
	public static String getChanceWorkYearsName(Context context, int id) {
		String names = FileUtils.readAssetAsString(context,
				StoragePaths.chanceWorkYearsFile);
		if (TextUtils.isEmpty(names)) {
			return "";
		}
		return findNameById(names, id);
	}

	/**
	 * 学历
	 */
	public static String getDegreeName(Context context, int id) {
		String names = FileUtils.readAssetAsString(context,
				StoragePaths.degreeFile);
		if (TextUtils.isEmpty(names)) {
			return "";
		}
		return findNameById(names, id);
	}

	public static int getDegreeIdByName(Context context, String name) {
		// Same pattern as getSexualIdByName: 0 when the asset is empty or the name is absent.
		String names = FileUtils.readAssetAsString(context,
				StoragePaths.degreeFile);
		if (TextUtils.isEmpty(names)) {
			return 0;
		}
		return findIdByName(names, name);
	}

	/**
	 * 根据id获取工作经验名称
	 */
	public static String getWorkYearsName(Context context, int id) {
		String names = FileUtils.readAssetAsString(context,
				StoragePaths.workYearsFile);
		if (TextUtils.isEmpty(names)) {
			return "";
		}
		return findNameById(names, id);
	}

	public static int getWorkYearsIdByName(Context context, String name) {
		String names = FileUtils.readAssetAsString(context,
				StoragePaths.workYearsFile);
		if (TextUtils.isEmpty(names)) {
			return 0;
		}
		return findIdByName(names, name);
	}

	/**
	 * 职位类型 categroy
	 */
	public static String getPositionTypeName(Context context, int id) {
		String names = FileUtils.readAssetAsString(context,
				StoragePaths.positionTypeFile);
		if (TextUtils.isEmpty(names)) {
			return "";
		}
		return findNameById(names, id);
	}

	public static int getPositionTypeIdByName(Context context, String name) {
		String names = FileUtils.readAssetAsString(context,
				StoragePaths.positionTypeFile);
		if (TextUtils.isEmpty(names)) {
			return 0;
		}
		return findIdByName(names, name);
	}

	/**
	 * 行业选择主选中的jobrequire的Name和Id
	 */
	public static String getRelatedIndustryName(Context context, int id) {
		String names = FileUtils.readAssetAsString(context,
				StoragePaths.relatedIndustriesFile);
		if (TextUtils.isEmpty(names)) {
			return "";
		}
		return findNameById(names, id);
	}

	public static int getRelatedIndustryIdByName(Context context, String name) {
		String names = FileUtils.readAssetAsString(context,
				StoragePaths.relatedIndustriesFile);
		if (TextUtils.isEmpty(names)) {
			return 0;
		}
		return findIdByName(names, name);
	}

	/**
	 * degrees is an asset path, not JSON text. Gson creates an ArrayList for the List type in
	 * DegreeListType, which lets the result be returned as ArrayList.
	 */
	public static ArrayList<Degree> parseDegrees(Context context, String degrees) {
		Gson gson = new Gson();
		java.lang.reflect.Type type = new DegreeListType().getType();
		ArrayList<Degree> degreeList = gson.fromJson(
				FileUtils.readAssetAsString(context, degrees), type);
		return degreeList;
	}

	private static String findNameById(String names, int id) {
		String rs = null;
		// The text must hold entries written exactly as {"id":N,"name":"..."} with no spaces. The
		// comma after the id keeps 3 from matching 30. The name may contain no lowercase ASCII
		// letter; for example, {"id":3,"name":"AB"} gives "AB" for id 3, while a name with
		// lowercase letters gives null.
		Pattern pattern = Pattern.compile("\\{\"id\":" + id
				+ ",\"name\":\"([^a-z]*)\"\\}");

		Matcher matcher = pattern.matcher(names);

		if (matcher.find()) {
			rs = matcher.group(1);
		}

		return rs;
	}

	private static int findIdByName(String names, String name) {
		int id = 0;

		// name goes into the pattern as is, so regex metacharacters in it act as pattern syntax
		// rather than literal text. The first match wins, and 0 is returned when nothing matches.
		Pattern pattern = Pattern.compile("\\{\"id\":([0-9]*),\"name\":\""
				+ name + "\"\\}");

		Matcher matcher = pattern.matcher(names);

		if (matcher.find()) {
			id = Integer.parseInt(matcher.group(1));
		}
		return id;
	}

	/**
	 * R.drawable class, cached for reflective lookups in getCategoryDrawableId.
	 */
	private static Class drawableClass;

	@SuppressWarnings("unused")
	public static void setupEmailAutoComplete(Context context,
			AutoCompleteTextView editText) {
		// The email_hint array and the adapter are handed to MentionTextWatcher. AtSignInputFilter
		// limits typed "@" characters to one, and a threshold of 1 asks for suggestions after a
		// single character.
		String[] emails = context.getResources().getStringArray(
				R.array.email_hint);
		MailAutoCompleteAdapter adapter = new MailAutoCompleteAdapter(context);
		editText.setAdapter(adapter);
		editText.setFilters(new InputFilter[] { new AtSignInputFilter() });
		MentionTextWatcher watcher = new MentionTextWatcher(editText, emails,
				adapter);
		editText.addTextChangedListener(watcher);
		editText.setThreshold(1);
	}

	public static String getSectionLetterHashLast(int position) {
		// Position 0 to 25 gives A to Z, and 26 gives "#"; any other value throws
		// ArrayIndexOutOfBoundsException.
		String[] letters = new String[] { "A", "B", "C", "D", "E", "F", "G",
				"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
				"T", "U", "V", "W", "X", "Y", "Z", "#" };
		return letters[position];
	}

	public static String getSectionLetterHashFirst(int position) {
		// "#" comes first here, so position 1 is "A" and 26 is "Z".
		String[] letters = new String[] { "#", "A", "B", "C", "D", "E", "F",
				"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
				"T", "U", "V", "W", "X", "Y", "Z" };
		return letters[position];
	}

	/**
	 * 在字符串中每个汉字前加上其拼音
	 */
	@SuppressWarnings("all")
	// 加上此行注释，将所有java编译警告关闭
	public static String toPinyin(String inputString) {
		// Output readings are uppercase, without tone marks, and write the ü vowel as "v".
		net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat format = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
		format.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_V);

		char[] input = inputString.trim().toCharArray();
		String output = "";

		try {
			for (char curchar : input) {
				// For each character in U+4E00 to U+9FA5, the first reading returned by pinyin4j
				// is appended before the character itself.
				if (java.lang.Character.toString(curchar).matches(
						"[\\u4E00-\\u9FA5]+")) {
					String[] temp = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(curchar, format);
					output += temp[0];
				} else if (curchar > 'a' && curchar < 'z') {
					output += java.lang.Character.toString(curchar);
					output = output.toUpperCase();// 转为大写
				}
				output += java.lang.Character.toString(curchar);
			}

		} catch (Exception e) {
			// Any exception ends the loop, and the text built so far is returned.
			Log.e("Exception", e.toString());
		}

		return output;

	}

	/**
	 * 返回英文字母个数
	 * 
	 * @return int
	 * */
	public static int countLetters(String input) {

		int count = 0;
		// Counts only ASCII letters; other scripts and digits are skipped.
		for (int index = 0; index < input.length(); index++) {
			if ((input.charAt(index) >= 'A' && input.charAt(index) <= 'Z')
					|| (input.charAt(index) >= 'a' && input.charAt(index) <= 'z')) {
				count++;
			}
		}
		return count;
	}

	public static String getExperienceLabel(int yearOfExperience) {
		String experience = "经验不限";

		// Only the codes 10, 20, 30, 40 and 50 have their own labels; any other value, including
		// 0, gets the no-limit label.
		switch (yearOfExperience) {
		case 10:
			experience = "1年以下";
			break;
		case 20:
			experience = "1-3年";
			break;
		case 30:
			experience = "3-5年";
			break;
		case 40:
			experience = "5-8年";
			break;
		case 50:
			experience = "8年以上";
			break;
		default:
			experience = "经验不限";
			break;
		}

		return experience;

	}

	public static String getSalaryRangeText(int salaryStart, int salaryEnd) {
		StringBuilder salaryText = new StringBuilder();
		// A start below 1000 gives the negotiable label. An end below the start gives an
		// open-ended label. Otherwise both values are divided by 1000 with truncation; for
		// example, 4500 and 8000 give "4K - 8K", and 5000 and 0 give "5K及以上".
		if (salaryStart < 1000) {
			salaryText.append("面议");
		} else if (salaryEnd < salaryStart) {
			salaryText.append(String.valueOf(salaryStart / 1000) + "K及以上");
		} else {
			salaryText.append(String.valueOf(salaryStart / 1000) + "K - ");
			salaryText.append(String.valueOf(salaryEnd / 1000) + "K");
		}

		return salaryText.toString();

	}

	public static int getCategoryDrawableId(int category) {
		int drawableId = -1;
		// For example, category 7 reads the field R.drawable.cat7; -1 is returned when there is no
		// such field or it cannot be read.
		String drawableName = "cat" + category;

		if (drawableClass == null) {
			drawableClass = R.drawable.class;
		}

		try {
			Field field = drawableClass.getDeclaredField(drawableName);
			drawableId = field.getInt(null);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (NoSuchFieldException e) {
		}

		return drawableId;
	}

	public static String getDistanceText(long distance) {
		StringBuilder distanceText = new StringBuilder();
		distanceText.append("距离");

		// Below 1000 the value is shown in metres; otherwise whole kilometres, truncated, so 1999
		// gives "距离1km".
		if (distance < 1000) {
			distanceText.append(String.valueOf((int) distance) + "m");
		} else {
			distanceText
					.append(String.valueOf((int) (distance / 1000)) + "km");
		}

		return distanceText.toString();
	}

	public static boolean validateEmail(Context context, String email) {
		boolean ret = false;
		// Blank input returns false with no toast. The format check runs before the domain check,
		// so only one toast is shown.
		if (!isBlank(email)) {
			if (!isEmailFormat(email)) {
				ToastUtil.makeToast(context,
						context.getString(R.string.verify_email_format_toast))
						.show();
			} else if (!isNotYahooEmail(email)) {
				ToastUtil.makeToast(context,
						context.getString(R.string.verify_email_yahoo_toast))
						.show();
			} else {
				ret = true;
			}
		}
		return ret;
	}

	public static boolean isEmailFormat(String email) {
		// The local part allows letters, digits, "_", "-" and "."; each domain label is
		// alphanumeric with at most one hyphenated segment, and the final label has at least two
		// letters.
		String str = "^([a-zA-Z0-9_\\-\\.]+)@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.find();

	}

	public static boolean isNotYahooEmail(String email) {
		// Plain substring test: false when the address contains either listed domain anywhere.
		return !email.contains("@yahoo.cn") && !email.contains("@yahoo.com.cn");
	}

}
