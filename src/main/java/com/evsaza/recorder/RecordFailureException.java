package com.evsaza.recorder;

/**
 * 录制失败时抛出的异常. 使用该异常用来进行逻辑处理，比如重置record按键的状态.
 */
public class RecordFailureException extends Exception {
}
