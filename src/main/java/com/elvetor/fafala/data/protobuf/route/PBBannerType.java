/*
 * Lists the destinations a client route can point to, pairing each constant with the integer that
 * represents it on the wire, running contiguously from 0 to 27. fromValue maps an integer back to
 * its constant, and the enum adapter built from this class encodes a constant through getValue and
 * decodes through that lookup.
 */
package com.elvetor.fafala.data.protobuf.route;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PBBannerType implements WireEnum {
  /**
   * 不跳转
   */
  none(0),

  /**
   * 跳转链接
   */
  url(1),

  /**
   * 跳转某个应用页面
   */
  app(2),

  /**
   * 红包
   */
  hongbao(3),

  /**
   * 优惠券
   */
  couponList(4),

  /**
   * 转发列表
   */
  forwardingList(5),

  /**
   * 阅读任务
   */
  readingList(6),

  /**
   * 每天任务中心
   */
  dailyMission(7),

  /**
   * 转发任务
   */
  shotMission(8),

  /**
   * 大奖赛
   */
  bigAward(9),

  /**
   * 新手任务
   */
  noviceTask(10),

  /**
   * 另一个应用
   */
  anotherApp(11),

  /**
   * 文章页面
   */
  articleType(12),

  /**
   * 邀请页面
   */
  inviteType(13),

  /**
   * 金额页面
   */
  money(14),

  /**
   * 用系统浏览器打开链接
   */
  systemBrowser(15),

  /**
   * 签到页面
   */
  sign(16),

  /**
   * 提现页面
   */
  cash(17),

  /**
   * 排行榜
   */
  rank(18),

  /**
   * 联系页面
   */
  contact(19),

  /**
   * 添加文章
   */
  addArticle(20),

  /**
   * 苏醒
   */
  wake(21),

  /**
   * 打开设置页面
   */
  setting(22),

  /**
   * 新手教程
   */
  tutorial(23),

  /**
   * 投票
   */
  vote(24),

  /**
   * reactURL跳转
   */
  reactURL(25),

  /**
   * 打开分享工具栏
   */
  openShareToolbar(26),

  /**
   *  分享到指定平台
   */
  shareTo(27);

  /**
   * When decoding meets a number with no constant here, this adapter throws
   * EnumConstantNotFoundException, which PBRoute catches.
   */
  public static final ProtoAdapter<PBBannerType> ADAPTER = ProtoAdapter.newEnumAdapter(PBBannerType.class);

  /**
   * The wire number returned by getValue; it is set once in the constructor, and lookups go
   * through fromValue rather than ordinal.
   */
  private final int value;

  PBBannerType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static PBBannerType fromValue(int value) {
    // Returns null for any number outside 0 to 27, such as 28 or -1, so callers must check the
    // result before use.
    switch (value) {
      case 0: return none;
      case 1: return url;
      case 2: return app;
      case 3: return hongbao;
      case 4: return couponList;
      case 5: return forwardingList;
      case 6: return readingList;
      case 7: return dailyMission;
      case 8: return shotMission;
      case 9: return bigAward;
      case 10: return noviceTask;
      case 11: return anotherApp;
      case 12: return articleType;
      case 13: return inviteType;
      case 14: return money;
      case 15: return systemBrowser;
      case 16: return sign;
      case 17: return cash;
      case 18: return rank;
      case 19: return contact;
      case 20: return addArticle;
      case 21: return wake;
      case 22: return setting;
      case 23: return tutorial;
      case 24: return vote;
      case 25: return reactURL;
      case 26: return openShareToolbar;
      case 27: return shareTo;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
