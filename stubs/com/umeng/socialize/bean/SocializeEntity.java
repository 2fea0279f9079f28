// Stand-in for Umeng social's SocializeEntity: the service state a client listener is handed (it carries nothing here).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
