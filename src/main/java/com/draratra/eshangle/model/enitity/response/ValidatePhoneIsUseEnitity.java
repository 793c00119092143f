package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

/**
 * 检查手机号码经销商用户名是否可用
 */
public class ValidatePhoneIsUseEnitity extends BaseEnitity {
}
