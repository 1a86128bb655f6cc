/*
 * Holds a mutable map of ReportPurchaseInfo values keyed by string, starting empty.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common

import palma.perfect.makeovercamera.magic.photo.editor.common.entity.ReportPurchaseInfo

class PurchaseReportHolder {

    var reports: MutableMap<String, ReportPurchaseInfo> = HashMap()
}
