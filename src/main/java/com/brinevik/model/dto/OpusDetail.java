package com.brinevik.model.dto;

import java.io.Serializable;

/**
 * 作品详情页（三页签）共用的详情数据的类型。
 */
public class OpusDetail implements Serializable {
}
