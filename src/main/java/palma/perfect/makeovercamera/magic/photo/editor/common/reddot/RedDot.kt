/*
 * Defines red-dot markers as a tree of nested subclasses, where each marker extends the group
 * class it is nested in, so a Kotlin is-check against a group such as DotBeauty matches every
 * marker below it.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.reddot

/**
 * IMPORTANT!
 * Please follow the code style that define each red dot inside its brother class.
 */
open class RedDot {

    open class Makeup : RedDot(){

        /**
         * Carries the makeup name, so one type covers many new makeups; it is final, unlike open
         * leaves such as HairDye.
         */
        class NewMakeup(val makeupName: String) : Makeup()

    }

    open class DotBeauty : RedDot() {

        open class Sculpt: DotBeauty() {

            class Eyebrow: Sculpt()

        }

        open class HairDye: DotBeauty()

        open class BeautyMagic : DotBeauty() {

            open class RedEyeFix : BeautyMagic()

            open class LipSize : BeautyMagic()

            open class NoiseSize : BeautyMagic()

            open class Chin : BeautyMagic()
            open class FaceWidth : BeautyMagic()

            open class Contouring : BeautyMagic()

        }

    }

    open class TakePhotoSound : RedDot()

    open class PictureQualitySetting : RedDot() {

        open class PictureQualityPro : PictureQualitySetting()

    }

    open class VipIcon : RedDot()

    open class MyKit : RedDot()

    open class Filter : RedDot() {

        /**
         * Final like NewMakeup, but holds the filter pack name instead.
         */
        class NewFilterPackage(val packName: String) : Filter()

    }

    open class DotTools : RedDot() {

        open class Enhance: DotTools()

        open class Prism: DotTools()

        /**
         * Both a marker itself and the parent of Crop45 and Crop54.
         */
        open class DotCrop: DotTools() {

            class Crop45: DotCrop()

            class Crop54: DotCrop()

        }

        open class DotBokeh: DotTools() {

            class SmartSelect: DotBokeh()

        }

    }

}
