package com.alvonia.watch.timo.interfaces;

/**
 * 联系人的接口，只要是作为联系人被使用的类，都需要实现本接口
 */
public interface IMember {

    /**
     * 默认无效的Id
     */
    public static final long ID_NOT_FOUND = -1;

    /**
     * 一般类型的联系人的Type
     */
    public static final int MEMBER_TYPE_MEMBER = 0x0000;

    /**
     * 婴儿类型联系人的Type
     */
    public static final int MEMBER_TYPE_BABY = 0x0001;

    /**
     * 获得联系人的ID
     *
     * @return
     */
    long getId();

    /**
     * 获得联系人的名字
     *
     * @return
     */
    String getName();

    /**
     * 获得联系人的昵称
     *
     * @return
     */
    String getNickName();

    /**
     * 获得联系人头像
     *
     * @return
     */
    String getPortrait();

    /**
     * 获得联系人的类型
     *
     * @return
     */
    int getMemberType();

}
