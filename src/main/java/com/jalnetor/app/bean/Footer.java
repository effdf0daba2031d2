package com.jalnetor.app.bean;

/**
 * description : 标签页列表末尾的页脚行
 */
public class Footer {
}
