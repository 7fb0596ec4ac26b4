package com.bralatec.themeskin.loader

/**
 * 换肤被观察者
 */
interface ISkinChange
