// Stand-in for Umeng's UmengUpdateListener (an outside update service, not served by any registry): told the
// result of UmengUpdateAgent.update. updateStatus: 0 update, 1 no update, 2 no wifi, 3 time out.
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
