package com.garteno.teacity.event;

/**   评论成功后刷新数据
 */
public class EvaluateEvnet {
}
