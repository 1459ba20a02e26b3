// Stand-in for Umeng's UpdateResponse (an outside update service, not served by any registry): the details of a
// new version. UmengUpdateAgent here never reports one, so it carries nothing.
package com.umeng.update;

public class UpdateResponse {
}
