package com.lormenix.superfan.rx.ui.marketing;

/**
 * Only the type of a field of DeepLinkActivity; the install report goes through
 * presenter.MarketingInstallPresenter.
 */
public class MarketingPresenter {
}
