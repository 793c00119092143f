/*
 * Declares an empty BaseEnitity subclass, adding no fields or methods.
 */
package com.draratra.eshangle.model.enitity.response;

import com.draratra.frame.base.BaseEnitity;

public class TerSaleOrderDetailEnitity extends BaseEnitity {
}
