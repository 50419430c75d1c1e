package com.rentator.zhende.zxing;

import com.rentator.zhende.commonlibrary.recyclerview.DensityUtil;

/**
 * dp/px 换算，同 {@link DensityUtil}（dp2px、dip2px 等）
 */
public class DensityUtils extends DensityUtil {
}
