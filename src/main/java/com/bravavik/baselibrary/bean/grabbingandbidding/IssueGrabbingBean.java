package com.bravavik.baselibrary.bean.grabbingandbidding;

/**
 * Body of issueGrabbing / issueBidding; no screen of the driver app sends one.
 */
public class IssueGrabbingBean {
}
