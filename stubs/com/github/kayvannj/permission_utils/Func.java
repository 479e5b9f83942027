package com.github.kayvannj.permission_utils;

/** Stand-in for permission_utils' Func: the action run once the asked permissions are granted. */
public abstract class Func {
    protected abstract void call();
}
