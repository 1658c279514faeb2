package com.bravavik.baselibrary.bean.grabbingandbidding;

/**
 * Body of queryBiddingList; no screen of the driver app sends one.
 */
public class BiddingRequestBean {
}
