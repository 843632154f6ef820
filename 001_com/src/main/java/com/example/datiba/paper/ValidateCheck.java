/*
 * Maps the validate type to a whole-string pattern and a prompt resource, then matches the trimmed
 * answer, so callers gather failure prompts in one shared StringBuilder.
 */
package com.example.datiba.paper;

import android.content.Context;

import com.example.datiba.servey.R;

/**
 * 功能描述：按验证类型校验填空题的答案
 * Checks an answer against its question's validate type. On a mismatch the prompt of that type
 * is appended to msg and false is returned. Default (and any type without a pattern) passes.
 */
public class ValidateCheck {

	/**
	 * A null value fails every type that has a pattern, so msg must be non-null whenever such a
	 * type is checked.
	 */
	public static boolean RegexpValidate(Context context, ValidateType type, String value, StringBuilder msg) {
		String regex;
		int prompt;
		switch (type) {
		case Number:
			regex = "-?\\d+";
			prompt = R.string.validate_check_input_number_please;
			break;
		case Float:
			regex = "-?\\d+(\\.\\d+)?";
			prompt = R.string.validate_check_input_float_please;
			break;
		case Phone:
			// Either eleven digits starting with 1, or seven or eight digits with an optional
			// 0-led area code and hyphen, e.g. "010-12345678".
			regex = "1\\d{10}|(0\\d{2,3}-?)?\\d{7,8}";
			prompt = R.string.validate_check_input_correct_phone_num_please;
			break;
		case Email:
			regex = "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+";
			prompt = R.string.validate_check_input_correct_email_please;
			break;
		case URL:
			regex = "(https?://)?[\\w-]+(\\.[\\w-]+)+(:\\d+)?(/\\S*)?";
			prompt = R.string.validate_check_input_correct_url_please;
			break;
		case IdCard:
			// Fifteen digits, or seventeen digits followed by a digit, X or x.
			regex = "\\d{15}|\\d{17}[\\dXx]";
			prompt = R.string.validate_check_input_correct_id_num_please;
			break;
		case PostCode:
			regex = "\\d{6}";
			prompt = R.string.validate_check_input_correct_post_code_please;
			break;
		case CnStr:
			regex = "[\u4e00-\u9fa5]+";
			prompt = R.string.validate_check_input_correct_chinese_please;
			break;
		case Date:
			// Only the shape is checked, so "9999-99-99" passes.
			regex = "\\d{4}-\\d{1,2}-\\d{1,2}";
			prompt = R.string.validate_check_input_correct_date_please;
			break;
		case Time:
			regex = "\\d{1,2}:\\d{1,2}(:\\d{1,2})?";
			prompt = R.string.validate_check_input_correct_time_please;
			break;
		case DateTime:
			regex = "\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}(:\\d{1,2})?";
			prompt = R.string.validate_check_input_correct_date_please;
			break;
		// Types without a case here pass and leave msg untouched.
		default:
			return true;
		}
		// String.matches needs the whole trimmed text to match, so " 42 " passes Number but "42a"
		// fails.
		if (value != null && value.trim().matches(regex)) {
			return true;
		}
		msg.append(context.getString(prompt));
		return false;
	}
}
