// Stand-in for Umeng update's UpdateResponse (carries nothing here).
package com.umeng.update;

public class UpdateResponse {
}
