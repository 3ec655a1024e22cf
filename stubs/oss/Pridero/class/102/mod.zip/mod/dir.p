<?xml version="1.0" encoding="UTF-8"?>
<plist><array>
<array><string>1021</string><string>News 18@8A New Park8@8新公园开放</string><string>k2</string><string>5</string><string>1</string></array>
<array><string>1022</string><string>News 28@8Heavy Rain8@8大雨</string><string>k2</string><string>5</string><string>1</string></array>
<array><string>1023</string><string>News 38@8A New Frog8@8新青蛙</string><string>k2</string><string>5</string><string>0</string></array>
</array></plist>
