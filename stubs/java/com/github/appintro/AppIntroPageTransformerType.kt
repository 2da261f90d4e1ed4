// Stand-in for the AppIntro library's page transformer types (not served by Maven Central). The
// stand-in AppIntro shows one slide at a time, so a type only records the choice.
package com.github.appintro

sealed class AppIntroPageTransformerType {
    object Flow : AppIntroPageTransformerType()
    object Depth : AppIntroPageTransformerType()
    object Zoom : AppIntroPageTransformerType()
    object SlideOver : AppIntroPageTransformerType()
    object Fade : AppIntroPageTransformerType()
    class Parallax(
        val titleParallaxFactor: Double = 1.0,
        val imageParallaxFactor: Double = -1.0,
        val descriptionParallaxFactor: Double = 2.0
    ) : AppIntroPageTransformerType()
}
