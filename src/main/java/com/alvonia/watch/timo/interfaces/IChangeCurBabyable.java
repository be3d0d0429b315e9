/*
 * Declares switching the current baby either by its position in a list or by its id.
 */
package com.alvonia.watch.timo.interfaces;

/**
 * 根据婴儿数组索引或婴儿id切换当前婴儿
 */
public interface IChangeCurBabyable {
    /**
     * 选择当前婴儿
     *
     * @param position
     */
    void changeCurBaby(int position);

    void changeCurBabyById(long babyId);
}
