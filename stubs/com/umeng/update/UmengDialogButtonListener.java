// Stand-in for Umeng update's UmengDialogButtonListener.
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
