/*
 * Groups a family's info with its member, baby and guest lists, any of which may be null. Id
 * lookups scan a list linearly, skip null entries and return the first match or null. The
 * bound-baby helpers filter babies through BabyBean.hasBinded into a fresh list.
 */
package com.alvonia.watch.timo.module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FamilyBean implements Serializable {
    public FamilyInfoBean familyInfo;
    public List<MemberInfoBean> members;
    public List<BabyBean> babies;
    public List<GuestBean> guest;

    public FamilyInfoBean getFamilyInfo() {
        return familyInfo;
    }

    public List<MemberInfoBean> getMembers() {
        return members;
    }

    public List<BabyBean> getBabies() {
        return babies;
    }

    public List<GuestBean> getGuest() {
        return guest;
    }

    @Override
    public String toString() {
        return "FamilyBean{" +
                "familyInfo=" + familyInfo +
                ", members=" + members +
                ", babies=" + babies +
                ", guest=" + guest +
                '}';
    }

    public BabyBean getBabyById(long babyId) {
        if (babies != null) {
            for (BabyBean baby : babies) {
                if (baby != null && baby.id == babyId)
                    return baby;
            }
        }
        return null;
    }

    public MemberInfoBean getMemberById(long memberId) {
        if (members != null) {
            for (MemberInfoBean member : members) {
                if (member != null && member.id == memberId)
                    return member;
            }
        }
        return null;
    }

    /**
     * Returns null only for a null family. A family with no bound babies yields an empty list, so
     * callers must handle both cases.
     */
    public static List<BabyBean> getBindBabyInFamily(FamilyBean familyBean) {
        return familyBean == null ? null : familyBean.getBindBabies();
    }

    /**
     * The local list shadows the babies field. It is always newly created, so the result is never
     * null, and changing it leaves the family untouched.
     */
    public List<BabyBean> getBindBabies() {
        List<BabyBean> babies = new ArrayList<>();
        if (this.babies != null && this.babies.size() > 0) {
            for (BabyBean baby : this.babies) {
                if (baby != null && baby.hasBinded()) {
                    babies.add(baby);
                }
            }
        }
        return babies;
    }

    /**
     * A null list counts as 0, but size still counts any null entries inside a list.
     */
    public int getBabyCount() {
        return babies == null ? 0 : babies.size();
    }

    public int getMemberCount() {
        return members == null ? 0 : members.size();
    }

    /**
     * 是否存在已绑定宝贝
     *
     * @return true 存在，false 不存在
     */
    public boolean hasBindBabyInFamily() {
        return getBindBabies().size() > 0;
    }

}
