/*
 * Holds the string names of analytics events for the settings screens and the membership
 * management flow. Callers pass these constants to the event logger, so each value is the exact
 * name that gets reported.
 */
package com.zaldanor.android.talralia.settings

object SettingLogEvents {
    const val Settings = "Settings"
    const val Settings_SignIn = "Settings_SignIn"
    const val Settings_Profile = "Settings_Profile"
    const val Settings_Account = "Settings_Account"
    const val Settings_Language = "Settings_Language"
    const val Settings_Feedback = "Settings_Feedback"
    const val Settings_Rate = "Settings_Rate"
    const val Settings_Close = "Settings_Close"
    const val Settings_About = "Settings_About"
    const val Settings_Privacy = "Settings_Privacy"
    const val Settings_Terms = "Settings_Terms"
    const val Settings_MapAuth = "Settings_MapAuth"

    /**
     * Entries from the settings screen that lead into VIP support and membership management.
     */
    const val Settings_VipSupport = "Settings_VipSupport"
    const val Settings_Membership_Manage = "Settings_Membership_Manage"

    /**
     * Steps inside membership management: email input, sending, the result of the send, and the
     * keep, end and acknowledge choices.
     */
    const val Membership_Manage_Email_Input = "Membership_Manage_Email_Input"
    const val Membership_Manage_Start_Email_Input = "Membership_Manage_Email_Input"
    const val Membership_Manage_Send = "Membership_Manage_Send"
    const val Membership_Manage_Send_Success = "Membership_Manage_Send_Success"
    const val Membership_Manage_Send_Failure = "Membership_Manage_Send_Failure"
    const val Membership_Manage_Keep_My_Plan = "Membership_Manage_Keep_My_Plan"
    const val Membership_Manage_End_My_Plan = "Membership_Manage_End_My_Plan"
    const val Membership_Manage_Got_It = "Membership_Manage_Got_It"
    const val Membership_Manage_Privilege = "Membership_Manage_Privilege"
}
